#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to target/aars
# (classes into target/classes, androidx.test:monitor into target/test-classes), then runs aapt to make
# R.java for the app and its libraries (target/gen) and the compiled resources Robolectric reads
# (target/resources.ap_).
set -e
rm -rf target/aar target/gen
mkdir -p target/gen target/classes target/test-classes
for f in target/aars/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p target/aar/$n
  (cd target/aar/$n && jar xf ../../aars/$n.aar)
  (cd target/classes && jar xf ../aar/$n/classes.jar)
done
rm -rf target/classes/META-INF
for f in target/test-aars/*.aar; do
  (cd target/test-classes && jar xf ../../$f classes.jar && jar xf classes.jar && rm classes.jar)
done
S=''
for d in target/aar/*/res; do [ -d "$d" ] && S="$S -S $d"; done
LIBS=androidx.appcompat:com.google.android.material:androidx.recyclerview:androidx.constraintlayout.widget:androidx.core:androidx.fragment:com.airbnb.lottie:androidx.cardview:androidx.coordinatorlayout:androidx.transition:androidx.viewpager2:androidx.drawerlayout:androidx.swiperefreshlayout:androidx.legacy.coreui:androidx.legacy.coreutils:androidx.activity:androidx.vectordrawable:androidx.customview:androidx.savedstate:androidx.lifecycle.viewmodel:androidx.viewpager:androidx.loader:androidx.asynclayoutinflater:androidx.slidingpanelayout:androidx.print:androidx.documentfile:androidx.localbroadcastmanager:androidx.cursoradapter:androidx.interpolator:androidx.versionedparcelable:androidx.exifinterface:androidx.arch.core:androidx.lifecycle.runtime:com.bumptech.glide:androidx.appcompat.resources:androidx.vectordrawable.animated
APP=com.huawei.ai:com.huawei.commonlib:com.huawei.fairy.history:com.huawei.fairyapi:com.huawei.mirror:com.huawei.mirror.discover:com.huawei.mirror.me
A=''
[ -d src/main/assets ] && A='-A src/main/assets'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S $A -J target/gen -F target/resources.ap_ --extra-packages $LIBS:$APP
