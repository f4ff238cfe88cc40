#!/bin/bash
# Run by Maven before compiling: unpacks each AAR in target/aar to its own folder, puts the
# libraries' classes in target/classes, and has Debian's aapt make R (target/r) and the resource
# package that Robolectric reads (target/app.ap_).
set -e
cd target
res=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
for jar in aar/*.jar; do unzip -qo "$jar" -d classes; done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_ \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.coordinatorlayout:androidx.core:com.google.android.material:androidx.recyclerview:androidx.transition:androidx.viewpager2
