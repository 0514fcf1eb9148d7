#!/usr/bin/env bash
# Unpacks the Android libraries (AARs listed by Maven in target/aars.txt) onto the class path
# (target/classes), then makes R and the resource package with Debian's aapt, and tells
# Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/android" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_dirs=(-S src/main/res)
packages=()
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes"
    done
    if [ -d "$dir/res" ]; then
      # aapt1 rejects three constructs of newer AARs; fix them in the unpacked copy.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -name '*.xml' -path '*values*' -exec perl -0pi -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g; s#(<attr name="android:[^"]+") format="[^"]*"#$1#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  # The old support libraries' resources clash with AndroidX's: their R comes from the merged table.
  case "$aar" in */com/android/support/*) continue ;; esac
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FW" \
  "${res_dirs[@]}" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/android/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=com.daldelia.enlargevpn
PROPS
