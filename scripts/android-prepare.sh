#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied
# the .aar files to target/aar/<scope>/ (compile, test, ...). It
#  1. unzips each AAR and puts its classes.jar (+ libs/*.jar) on the class path by
#     extracting it into target/classes (compile scope) or target/test-classes (others);
#  2. runs aapt over the app's res + every compile AAR's res: R.java (final ids) for the app and
#     for each library package that has resources, and the binary resource apk for Robolectric.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: run scripts/ci-setup.sh" >&2; exit 1; }

# up to date? (nothing newer than the resource apk) -> skip, so R.java is not rewritten and
# javac need not recompile. After changing dependency versions run `mvn clean`.
if [ -f $T/resources.ap_ ] && [ -z "$(find src/main/res stubs/src/main/res src/main/assets src/main/AndroidManifest.xml $T/aar "$0" \
     -newer $T/resources.ap_ 2>/dev/null | head -1)" ]; then
  echo "android-prepare: up to date"; exit 0
fi

mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-unpacked
RES=""; PKGS=""
for aar in $T/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  if [ "$scope" = compile ]; then out=$T/classes; else out=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
  done
  if [ "$scope" = compile ] && [ -d "$d/res" ]; then
    RES="$RES -S $d/res"
    # aapt1 rejects a format on framework attrs inside declare-styleable (aapt2 ignores it)
    find "$d/res" -name 'values*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    if [ -s "$d/R.txt" ]; then
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  fi
done
ASSETS=""; if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -S stubs/src/main/res $RES $ASSETS \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "${PKGS#:}" \
  -F $T/resources.ap_
