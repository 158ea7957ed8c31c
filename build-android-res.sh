#!/usr/bin/env bash
# Generates R.java + a linked resource apk (resources.ap_) from the app's res/assets and the
# res/ of every AAR that maven-dependency-plugin copied to target/aar, puts each AAR's
# classes.jar (and libs/*.jar) on the class path by unpacking them into target/classes, and
# writes com/android/tools/test_config.properties for Robolectric.
# Usage: build-android-res.sh <basedir> <build-dir> <app-package>   (run by exec-maven-plugin)
# Needs: aapt + android-framework-res (apt), jar (JDK).
set -euo pipefail
BASE="$1"; OUT="$2"; PKG="$3"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

AARS="$OUT/aar"; UNPACKED="$OUT/aar-unpacked"; CLASSES="$OUT/classes"
GEN="$OUT/generated-sources/r"; TESTRES="$OUT/generated-test-resources"
rm -rf "$UNPACKED" "$GEN" "$TESTRES"
mkdir -p "$UNPACKED" "$GEN" "$TESTRES/com/android/tools" "$CLASSES"

res_args=(-S "$BASE/src/main/res")
pkgs=()
shopt -s nullglob
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$UNPACKED/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  # classes: unpack into target/classes, which javac and surefire already have on the class path
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$CLASSES" && jar xf "$jar")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not know aapt2's <id name="x"/> shorthand
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs+=("$p")
done
rm -f "$CLASSES/META-INF/MANIFEST.MF"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  --custom-package "$PKG" \
  -J "$GEN" -F "$OUT/resources.ap_"
set +x

cat > "$TESTRES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
