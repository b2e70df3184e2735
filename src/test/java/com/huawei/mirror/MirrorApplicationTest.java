/*
 * Checks that the manifest's application class starts up as expected under Robolectric: settings
 * are read, the discover page is enabled only when a feed address is present, and start-up work is
 * handed to a service by intent.
 */
package com.huawei.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.commonlib.util.CommonPropertiesUtil;
import com.huawei.mirror.discover.DiscoverApplication;
import com.huawei.mirror.task.AppStartService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class MirrorApplicationTest {

    /** The manifest's application starts: modules set up, settings loaded, start work handed to the service. */
    @Test
    public void onCreateLoadsSettingsAndStartsTheStartWork() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MirrorApplication);

        String cloud = CommonPropertiesUtil.getInstance().getProperty("skin_cloud_url");
        String feed = CommonPropertiesUtil.getInstance().getProperty(DiscoverApplication.KEY_FEED_URL);
        assertNotNull(cloud);
        assertEquals("127.0.0.1", URI.create(cloud).getHost());
        assertEquals("127.0.0.1", URI.create(feed).getHost());
        assertTrue(DiscoverApplication.isSupport);

        // Only the first started service is inspected; it has to be the start service carrying the
        // init action.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppStartService.class.getName(), started.getComponent().getClassName());
        assertEquals("action_init_mirror", started.getAction());
    }

    /** Without the feed address in the settings, the discover page is not supported. */
    @Test
    public void discoverIsUnsupportedWithoutFeedAddress() {
        Application app = RuntimeEnvironment.getApplication();
        // Reloading the settings from another properties name takes the feed address away, so
        // running init again must leave isSupport false.
        CommonPropertiesUtil.getInstance().init(app, "no_such_settings.properties");
        DiscoverApplication.init(app);
        assertTrue(!DiscoverApplication.isSupport);
    }
}
