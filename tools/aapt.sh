#!/usr/bin/env bash
# The Android steps of the Maven build, run by pom.xml (needs Debian's aapt and android-framework-res).
#   unpack:  unzips each AAR of target/aar, puts its classes on the class path and writes the R classes
#   package: packs the resources, the manifest and the assets (patch.jar) into target/resources.ap_
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
app=001_com/src/main
res=(-S "$app/res")
packages=com.jalvotec.lib_photoviewpager:me.kareluo.imaging
for aar in "$t"/aar/*.aar; do
    dir=${aar%.aar}
    name=$(basename "$dir")
    if [ "$1" = unpack ]; then
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        classes=$t/classes
        case $name in androidx.test*) classes=$t/test-classes ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$classes"; fi
        done
    fi
    case $name in androidx.test*) continue ;; esac
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
done
if [ "$1" = unpack ]; then
    mkdir -p "$t/generated-sources/r" "$t/tmp"
    out=(-J "$t/generated-sources/r")
else
    out=(-F "$t/resources.ap_" -A "$t/assets")
fi
aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" "${out[@]}"
