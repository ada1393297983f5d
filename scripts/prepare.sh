#!/usr/bin/env bash
# Prepares what Maven cannot: installs aapt, unpacks the AARs' classes into one jar,
# and compiles the app's res/ with the AARs' res/ into R classes and one resources apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
T=target/aar
rm -rf "$T" target/generated-sources/r target/robolectric-config
mkdir -p "$T/files" "$T/classes" "$T/unpacked" target/generated-sources/r target/robolectric-config/com/android/tools
mvn -q -B -P '!aar' dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory="$T/files"
jetifier_cp=""
res_args=() pkgs=()
for aar in "$T"/files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/unpacked/$name"
  # an AAR still built against android.support is moved to androidx, as the Android build does
  mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ] && ! grep -q 'package="androidx' "$dir/AndroidManifest.xml" && unzip -p "$dir/classes.jar" | grep -ac 'android/support/' >/dev/null; then
    if [ -z "$jetifier_cp" ]; then
      mvn -q -B -f scripts/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/$T/jetifier.cp" >/dev/null
      jetifier_cp=$(cat "$T/jetifier.cp")
    fi
    java -cp "$jetifier_cp" scripts/jetifier/Jetify.java "$aar" "$T/$name.jetified.aar"
    unzip -q -o "$T/$name.jetified.aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && (cd "$T/classes" && unzip -q -o "../unpacked/$name/classes.jar" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true)
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$T/classes" && unzip -q -o "$(realpath "$lib")" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true); done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt knows <item type="id"> but not the newer <id> tag
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
(cd "$T/classes" && jar cf ../aar-classes.jar .)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs+=(io.dcloud.uniapp)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors --ignore-assets '!.svn:!.git:.*:!CVS:!thumbs.db:!picasa.ini:!*.scc:*~' -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} -I "$FRAMEWORK" "${assets[@]}" -J target/generated-sources/r -F "$T/resources.ap_"
cat > target/robolectric-config/com/android/tools/test_config.properties <<EOT
android_resource_apk=$(realpath "$T/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath -m src/main/assets)
android_custom_package=uni.UNI3584C99
EOT
