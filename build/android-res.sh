#!/usr/bin/env bash
# Build step (run by the pom): unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class path (main ones in target/classes, test ones in target/test-classes), links the app's
# resources with theirs by Debian's aapt, which writes every R class, and points Robolectric at the
# linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=()
packages=()
for scope in main test; do
    out=$t/classes
    [ "$scope" = test ] && out=$t/test-classes
    mkdir -p "$out"
    for aar in "$t/aar/$scope"/*.aar; do
        dir=$t/aar-unpacked/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ] && [ "$scope" = main ]; then
            # aapt (v1) rejects <id name="x"/> in values files.
            find "$dir/res" -path '*values*' -name '*.xml' \
                -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
mkdir -p $t/generated-sources/r $t/assets $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/$t/assets
android_custom_package=com.IxtaNor
EOF
