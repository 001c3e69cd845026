#!/usr/bin/env bash
# Builds R and the resources .ap_ with Debian's aapt, and puts the unpacked AARs' classes on the class paths.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=com.cleanup.master.app:com.bfy.adlibrary:com.qq.e:com.example.cleanupmasterexpressedition_android
for file in $T/aar/*.aar; do
    aar=$T/aar/$(basename "$file" .aar)/
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
    for jar in "$aar"libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
    [ -d "$aar/res" ] || continue
    # appcompat's res does not compile with this aapt; its classes are enough
    [ "$(basename "$aar")" = androidx.appcompat.appcompat ] && continue
    if [ "$(basename "$aar")" = com.blankj.utilcodex ]; then
        # its res/values needs appcompat: only its layouts, drawables and xml
        mkdir -p $T/utilcodex-res
        cp -r "$aar"res/layout* "$aar"res/drawable* "$aar"res/xml* $T/utilcodex-res/ 2>/dev/null || true
        res+=(-S $T/utilcodex-res)
    else
        res+=(-S "${aar}res")
    fi
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mf7.yci3g.oxas
PROPS
