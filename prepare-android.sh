#!/usr/bin/env bash
# Puts the Android libraries (AARs copied to target/aars) on the class path and
# runs Debian's aapt over the app's and the libraries' resources: R for every
# package, and target/resources.ap_ for Robolectric.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r"
pkgs=()
res=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar-res/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$t/generated-sources/r" -S src/main/res -A src/main/assets "${res[@]}" --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml \
    --extra-packages "$extra" -F "$t/resources.ap_"
