#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs that Maven copied into target/aar (the app's) and
# target/aar-test (Robolectric's), puts their classes into target/classes and target/test-classes,
# links the resources with Debian's aapt (R classes and the resource apk) and writes Robolectric's
# config for that apk.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
res=()
packages=com.bradero.gdpr
for kind in aar aar-test; do
    classes=$top/target/classes
    [ "$kind" = aar-test ] && classes=$top/target/test-classes
    mkdir -p "$classes"
    for aar in target/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir=$top/target/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$top/$aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$classes" && jar xf "$dir/classes.jar"); fi
        if [ "$kind" = aar ] && [ -d "$dir/res" ]; then
            # aapt 1 reads no <id name="..."/> shorthand
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
            res+=(-S "$dir/res")
            packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        fi
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$packages"
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.bradero.fabulous1
PROPERTIES
