#!/bin/bash
# Makes what the Android build tools would: each AAR's classes on the class path (unpacked into
# target/classes), R for the app and for each AAR's package, and the resources apk Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for a in $T/aar/*.aar; do
    d=${a%.aar}
    [ "$a" -nt "$d" ] && rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$PWD/../$(basename "$a")")
    [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../../$d/classes.jar")
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.melvatec.admin.canarastarsubscriberapp
PROPS
