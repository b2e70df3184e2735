/*
 * Picks a slogan to show on a view. It uses the stored record for the view's orientation when the
 * record's file passes validation and its picture type is 2 or 4; otherwise it shows the default
 * slogan id given by the caller. When animation is requested, each display path stores a new fv,
 * fw or fx object in e and starts it, and a() and b() later forward to whichever object is stored.
 * The config passed to those objects comes from a(cy), so it is null until that method is called.
 */
package com.huawei.openalliance.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.db.bean.SloganRecord;

import java.util.concurrent.Callable;

public class gm extends dt<com.huawei.openalliance.ad.views.interfaces.n>
        implements hd<com.huawei.openalliance.ad.views.interfaces.n> {

    /**
     * Replaced on every animated display and null until the first one, which is why a() and b()
     * check it before use.
     */
    private gn e;

    private Context d;

    private by a;

    private bz c;

    private cy f;

    /**
     * True only after a gif drawable reaches the view during the current load.
     */
    private boolean g = false;

    private je b;

    public gm(Context context, com.huawei.openalliance.ad.views.interfaces.n view) {
        this.a(view);
        // Only the application context is kept, so the presenter does not hold on to the context
        // it was given.
        d = context.getApplicationContext();
        a = bn.a(context);
        b = new hp(context,
                new jz(context));
        c = bo.a(context);
    }

    @Override
    public void a() {
        gn display = this.e;
        if (display != null) {
            display.c();
        }
    }

    @Override
    public void b() {
        gn display = this.e;
        if (display != null) {
            display.a();
        }
    }

    @Override
    public void a(cy sloganConfig) {
        this.f = sloganConfig;
    }

    @Override
    public boolean a(int defaultSloganId, final boolean needDisplayAnimation) {
        db_2.b("SloganPresenter", "loadSloganRecord " + defaultSloganId);
        g = false;
        SloganRecord record = com.huawei.openalliance.ad.utils.bp.a(new Callable<SloganRecord>() {
            @Override
            public SloganRecord call() {
                return gm.this.a.a(gm.this.c());
            }
        });
        final SloganRecord finalRecord = record;
        // Valid means a record exists, bw.a accepts its file against c.d(pictureType) scaled by
        // 1024 as a long (for example, 50 becomes 51200), and bw.a also accepts the file against
        // record.d().
        boolean isFileValid = com.huawei.openalliance.ad.utils.bp.a(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finalRecord != null
                        && com.huawei.openalliance.ad.utils.bw.a(finalRecord.c(),
                        gm.this.c.d(finalRecord.b()) * 1024L)
                        && com.huawei.openalliance.ad.utils.bw.a(finalRecord.c(), finalRecord.d());
            }
        }, false);
        // A slogan whose file fails validation is removed and not shown
        if (record != null && !isFileValid) {
            new ig(d, null, null).a(record.a());
            record = null;
        }
        if (record != null) {
            ContentRecord contentRecord = new ContentRecord();
            // Concatenating with an empty string turns the value of z.d() into the String that c()
            // takes.
            contentRecord.c("" + com.huawei.openalliance.ad.utils.z.d());
            contentRecord.a(record.e());
            b.a(contentRecord);
            int pictureType = record.b();
            // Only types 2 and 4 are loaded from the record's file. Any other type, say 3, falls
            // back to the default slogan even though the record passed validation.
            if (pictureType == 2 || pictureType == 4) {
                a(record.c(),
                        needDisplayAnimation);
                // b.c() runs right after the load is requested, without waiting for its success or
                // failure callback.
                b.c();
            } else {
                b(defaultSloganId, needDisplayAnimation);
            }
        } else {
            b(defaultSloganId, needDisplayAnimation);
        }
        // g is reset at the start of each call and set to true only once a gif is shown, which
        // may happen after this returns.
        return g;
    }

    private void a(Drawable image, boolean needDisplayAnimation) {
        db_2.b("SloganPresenter", "show image");
        if (needDisplayAnimation) {
            e = new fx(c, f);
            e.b();
        }
        d().a(image);
    }

    private void a(com.huawei.openalliance.ad.views.gif.b gifDrawable, boolean needDisplayAnimation) {
        db_2.b("SloganPresenter", "show gif");

        g = true;
        if (needDisplayAnimation) {
            e = new fw(c, f);
            e.b();
        }
        d().a(gifDrawable);
    }

    private void a(final String file, final boolean needDisplayAnimation) {
        // Both callbacks hand their work to utils.bu.a. A failed load only starts the fv animation
        // and never gives the view an image, while a loaded drawable goes to the gif path or the
        // plain image path depending on its type.
        com.huawei.openalliance.ad.utils.ag.a(d, file, new com.huawei.openalliance.ad.utils.ag.a() {
            @Override
            public void a() {
                db_2.d("SloganPresenter", "fail to load slogan image");
                com.huawei.openalliance.ad.utils.bu.a(new Runnable() {
                    @Override
                    public void run() {
                        gm.this.a(needDisplayAnimation);
                    }
                });
            }

            @Override
            public void a(final Drawable drawable) {
                com.huawei.openalliance.ad.utils.bu.a(new Runnable() {
                    @Override
                    public void run() {
                        if (drawable instanceof com.huawei.openalliance.ad.views.gif.b) {
                            gm.this.a((com.huawei.openalliance.ad.views.gif.b) drawable,
                                    needDisplayAnimation);
                        } else {
                            gm.this.a(drawable, needDisplayAnimation);
                        }

                    }
                });
            }
        });
    }

    private void a(boolean needDisplayAnimation) {
        if (needDisplayAnimation) {
            e = new fv(c, f);
            e.a();
        }
    }

    private void b(int defaultSloganId,
                                            final boolean needDisplayAnimation) {
        db_2.b("SloganPresenter", "show default slogan");
        if (needDisplayAnimation) {
            e = new fx(c, f);
            e.b();
        }
        d().a(defaultSloganId);
    }

    /**
     * The view's orientation is the key passed to a.a when the slogan record is fetched.
     */
    private int c() {
        return d().getOrientation();
    }

}
