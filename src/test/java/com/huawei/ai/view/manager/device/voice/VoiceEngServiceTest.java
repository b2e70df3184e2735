/*
 * Checks that VoiceEngService plays voice prompts one at a time through MediaPlayer. Robolectric's
 * ShadowMediaPlayer fakes the clip length and records each player created. speak sends a play
 * broadcast with a prompt type and drains the main looper. The test then advances the looper clock
 * past the first clip's end and expects a second player to start the queued clip. The @After step
 * destroys the VoicePlayer instance so that a player from one test does not carry into the next.
 */
package com.huawei.ai.view.manager.device.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.ai.R;
import com.huawei.fairyapi.util.BroadcastManagerUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The camera's voice prompts: the service queues a prompt that arrives while another plays. */
@RunWith(RobolectricTestRunner.class)
public class VoiceEngServiceTest {
    @After
    public void releasePlayer() {
        VoicePlayer.getInstance(RuntimeEnvironment.getApplication()).destroy();
    }

    private static void speak(VoiceEngService service, int type) {
        Intent intent = new Intent(VoiceEngService.ACTION_PLAY_VOICE);
        intent.putExtra(VoiceEngService.SPEAK_TYPE, type);
        BroadcastManagerUtil.sendBroadcast(service, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptThatArrivesWhileAnotherPlaysWaitsForItsEnd() {
        // Every source reports a duration of 1000 ms and no preparation delay, so the first clip
        // ends once the clock passes 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer as it is constructed, so the list size shows how many prompts
        // have started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        VoiceEngService service = Robolectric.buildService(VoiceEngService.class).create().get();
        // Prompts are sent only after this engine action has been handled directly.
        service.onHandleWork(new Intent(VoiceEngService.ACTION_VOICE_SOUNDPOOL_ENGE));

        speak(service, 2);
        speak(service, 3);
        // Only one player after two prompts: type 3 waits instead of cutting off type 2.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // 1100 ms passes the 1000 ms clip length, so the first clip has ended. Type 3 is expected
        // to start next, as the voice_far_away clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(2, players.size());
        assertEquals(R.raw.voice_far_away, players.get(1).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }
}
