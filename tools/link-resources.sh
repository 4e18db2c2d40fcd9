#!/usr/bin/env bash
# link-resources.sh <basedir> <build dir> <app package>: AAR classes -> target/(test-)classes; aapt
set -euo pipefail
BASE=$1 OUT=$2 APP_PKG=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
X=$OUT/aar-x   # $X/<main|test>/<group tail>.<artifactId>-<version>/
mkdir -p "$OUT/classes" "$OUT/test-classes" "$OUT/android" "$X"

unpack() { # <main|test> <class dir>
  local kind=$1 dest=$2 list f d
  list=$(tr ':' '\n' < "$OUT/aar/$kind.path" | sed '/^$/d' | sort)
  [ "$list" = "$(cat "$X/$kind.list" 2>/dev/null)" ] && return 0
  rm -rf "$X/$kind"; mkdir -p "$X/$kind" "$dest"
  while IFS= read -r f; do
    [ -n "$f" ] || continue
    d=$X/$kind/$(basename "$(dirname "$(dirname "$(dirname "$f")")")").$(basename "$f" .aar)
    mkdir -p "$d"; (cd "$d" && jar xf "$f")
    # aapt v1 rejects aapt2's <id name="x"/>; android:lStar (core >= 1.7) is API 31, unknown to API 29
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && jar xf "$j"); done
  done <<< "$list"
  rm -f "$dest/META-INF/MANIFEST.MF"
  printf '%s' "$list" > "$X/$kind.list"
}
unpack main "$OUT/classes"
unpack test "$OUT/test-classes"

RES=(-S "$BASE/src/main/res")   # first -S wins; the AARs' res/ are overlays
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
PKGS=()
for d in "$X"/main/*/; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES+=(-S "${d}res")
  [ -d "$d/assets" ] && ASSETS+=(-A "${d}assets")
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
# the project's own R packages: each `import <pkg>.R;` in the sources that are in the build
while IFS= read -r p; do [ "$p" != "$APP_PKG" ] && PKGS+=("$p"); done < <(
  grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?[[:space:]]*$' "$OUT/generated-sources/app" 2>/dev/null | sed -E 's/^import //; s/\.R;?[[:space:]]*$//' | sort -u)
EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)")

APK=$OUT/android/resources.ap_
GEN=$OUT/generated-sources/aapt          # the app's R.java: kotlinc + javac
GEN_LIBS=$OUT/generated-sources/aapt-libs   # the libraries' R.java: javac only
STAMP=$OUT/android/extra-packages
if [ -f "$APK" ] && [ -d "$GEN_LIBS" ] && [ "${EXTRA[*]:-}" = "$(cat "$STAMP" 2>/dev/null)" ] &&
   [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" \
     "$X/main.list" $([ -d "$BASE/src/main/assets" ] && echo "$BASE/src/main/assets") -newer "$APK" -print -quit)" ]
then echo "aapt: resources up to date"; exit 0; fi
rm -rf "$GEN" "$GEN_LIBS"; mkdir -p "$GEN" "$GEN_LIBS"
echo "aapt: linking $(( ${#RES[@]} / 2 )) res dirs; R.java for $APP_PKG and ${#PKGS[@]} more packages"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" -J "$GEN" "${EXTRA[@]}" -F "$APK"
printf '%s' "${EXTRA[*]:-}" > "$STAMP"
# the project's R packages go to kotlinc too; the libraries' only to javac
OWN=" $APP_PKG $(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?[[:space:]]*$' "$OUT/generated-sources/app" 2>/dev/null | sed -E 's/^import //; s/\.R;?[[:space:]]*$//' | sort -u | tr '\n' ' ')"
find "$GEN" -name R.java | while IFS= read -r r; do
  p=$(dirname "${r#"$GEN"/}"); p=${p//\//.}
  case "$OWN" in *" $p "*) ;; *) t=$GEN_LIBS/${r#"$GEN"/}; mkdir -p "$(dirname "$t")"; mv "$r" "$t";; esac
done
find "$GEN" -type d -empty -delete
