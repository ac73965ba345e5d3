#!/usr/bin/env bash
# Builds R and the resource table with Debian's aapt, and puts each AAR's classes on the class path.
# Called by Maven (generate-sources) with the build directory as its argument.
set -euo pipefail
T="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
GEN="$T/generated-sources/r"
mkdir -p "$GEN" "$T/classes" "$T/test-aar-classes/com/android/tools"
RES=()
PKGS=()
for a in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  out="$T/classes"
  case "$(basename "$d")" in monitor*|espresso*) out="$T/test-aar-classes" ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # androidx.cardview keeps the given R.java with its fixed ids
  if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && [ -d "$d/res" ]; then PKGS+=("$pkg"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
# The interpreter and its downloader script (stubs/files) ship as the raw zips GlobalConstants names
RAW="$T/generated-res/raw"
mkdir -p "$RAW"
(cd "$BASE/stubs/files" && python3 -m zipfile -c "$RAW/python_r29.zip" python && python3 -m zipfile -c "$RAW/my_python_project.zip" youtube-dl)
aapt package -f -m -J "$GEN" -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" -S "$T/generated-res" "${RES[@]}" \
  -A "$BASE/src/main/assets" --auto-add-overlay --extra-packages "$EXTRA" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.daldera.dramoctian
PROPS
