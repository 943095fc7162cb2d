#!/usr/bin/env bash
# Unpack AARs, put their classes on the class path (target/classes), run aapt over app + AAR resources.
# usage: aapt.sh <basedir> <build-dir>      (called from maven-antrun-plugin in generate-sources)
set -euo pipefail
BASE=$1; TARGET=$2
AARS=$TARGET/aar-files          # *.aar copied by dependency:copy-dependencies (groupId-prefixed, version-stripped)
OUT=$TARGET/aar                 # one unpacked dir per AAR
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
TMPGEN=$TARGET/aapt-r-tmp
APK=$TARGET/resources.ap_
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-$(dpkg -L android-framework-res | grep "/framework-res.apk$")}
MANIFEST=$BASE/src/main/AndroidManifest.xml
# R packages no AAR manifest declares (e.g. former library modules whose code now lives in src/main/java)
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-com.libhttp:com.jph.takephoto}

mkdir -p "$OUT" "$CLASSES" "$GEN"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

res_args=(-S "$BASE/src/main/res")   # first -S wins over later ones (app overrides libraries)
pkgs=()
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$OUT/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    touch "$dir"
  fi
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$CLASSES"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done
rm -rf "$CLASSES/META-INF" "$CLASSES/module-info.class"
for p in ${EXTRA_R_PACKAGES//[:,]/ }; do pkgs+=("$p"); done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)

assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi

rm -rf "$TMPGEN"; mkdir -p "$TMPGEN"
aapt package -f -m \
  --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  "${assets[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$TMPGEN" \
  -F "$APK"

# copy R.java files only when changed, so javac's stale-source check stays quiet on no-op builds
(cd "$TMPGEN" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$TMPGEN/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$TMPGEN/$f" "$GEN/$f"; fi
done
(cd "$GEN" && find . -name R.java) | while read -r f; do [ -f "$TMPGEN/$f" ] || rm -f "$GEN/$f"; done
rm -rf "$TMPGEN"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R classes (app $APP_PKG + extra: $extra), $(basename "$APK") $(stat -c %s "$APK") bytes"
