#!/bin/bash
# Developer aid while the tree does not compile yet: aapt + javac of everything into /tmp/check-NAME,
# errors to /tmp/check-NAME/errors.txt. Usage: bash scripts/check.sh NAME
set -u
cd "$(dirname "$0")/.."
N=${1:-me}; D=/tmp/check-$N; rm -rf $D; mkdir -p $D/r $D/classes
RES=""; PKGS=""
for d in target/aar-unpacked/*/; do
  [ -d "$d/res" ] && [ -d "target/aar/compile" ] && [ -f "target/aar/compile/$(basename $d).aar" ] && RES="$RES -S $d/res" && \
  [ -s "$d/R.txt" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $D/r --extra-packages "${PKGS#:}" -F $D/res.ap_ > $D/aapt.txt 2>&1 \
  || { echo "AAPT FAILED:"; cat $D/aapt.txt; }
CP="$(cat /tmp/cp.txt):target/classes:target/test-classes"
find src/main/java stubs/src/main/java $D/r -name '*.java' > $D/files.txt
[ "${2:-}" = test ] && find stubs/server/java src/test/java -name '*.java' >> $D/files.txt 2>/dev/null
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -source 8 -target 8 -d $D/classes -cp "$CP" @$D/files.txt > $D/errors.txt 2>&1
echo "javac exit $?; errors: $(grep -c ': error:' $D/errors.txt) (in $D/errors.txt)"
