#!/usr/bin/env bash
# Unzips the AARs that Maven copied (classes into target/classes, resources beside them),
# then has Debian's aapt make the R classes and the resources apk that Robolectric reads.
# Usage: aapt.sh <target dir> <R source dir> <framework-res.apk>
set -euo pipefail
target=$1 gen=$2 framework=$3
mkdir -p "$target/classes" "$target/aar" "$gen"
res=() packages=(com.dalriren.unity.adsdk com.dalriren.unity.adsdk_analytics_with_delegate com.drarania.analyze)
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
        # Debian's aapt does not read <id name="x"/>.
        [ -d "$dir/res/values" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" --auto-add-overlay \
    --extra-packages "$extra" -I "$framework" -F "$target/resources.apk"
