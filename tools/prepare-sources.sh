#!/usr/bin/env bash
# prepare-sources.sh <basedir> <build dir>: src/main/java less build/left-out.txt -> <build dir>/generated-sources/app
# build/left-out.txt: one path under src/main/java a line (a file or a folder), '#' starts a comment.
set -euo pipefail
BASE=$1 OUT=$2
DEST=$OUT/generated-sources/app
rm -rf "$DEST"; mkdir -p "$DEST"
EXCL=$(mktemp)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASE/build/left-out.txt" > "$EXCL"
(cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) |
  awk -v excl="$EXCL" 'BEGIN { while ((getline l < excl) > 0) out[n++] = l }
       { for (i = 0; i < n; i++) if ($0 == out[i] || index($0, out[i] "/") == 1) next; print }' |
  tar -C "$BASE/src/main/java" -cf - -T - | tar -C "$DEST" -xf -
rm -f "$EXCL"
echo "sources: $(find "$DEST" -type f | wc -l) files in the build"
