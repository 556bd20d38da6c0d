#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks each AAR that target/aar holds, puts its classes on the class
# path (target/classes) and runs Debian's aapt over the app's resources and the AARs' resources. aapt writes R for
# com.chat.robot, for the app's two libraries (com.beldetec.common, com.chen.im) and for each AAR's package, and the
# resource table that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
target="$PWD/target"
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
packages=com.beldetec.common:com.chen.im
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-unpacked"
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && unzip -q -o "$dir/classes.jar")
    fi
    # The support library's resources would clash with androidx's; only its classes are wanted.
    case "$(basename "$aar")" in support-* | design-28.* | recyclerview-v7-* | appcompat-v7-* | transition-28.* | cardview-v7-* | *-v4-* | animated-vector-drawable-* | runtime-1.1.1.aar | livedata-core-1.1.1.aar | viewmodel-1.1.1.aar) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages="$packages:$package"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.chat.robot
PROPS
