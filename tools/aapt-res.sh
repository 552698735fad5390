#!/usr/bin/env bash
# Android resources and AARs for a plain Maven build; run by exec-maven-plugin in generate-sources,
# from the project directory.
#
#   tools/aapt-res.sh <target dir, absolute>
#
# In:  src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
#      <target>/aar/main/*.aar  AARs of scope compile/runtime (maven-dependency-plugin copy-dependencies)
#      <target>/aar/test/*.aar  test-only AARs (androidx.test:monitor, ... from Robolectric)
# Out: <target>/classes, <target>/test-classes  each AAR's classes.jar (and libs/*.jar) unpacked
#      <target>/generated-sources/r             R.java for the manifest package and every AAR that
#                                               has an R.txt, all with the same ids
#      <target>/resources.ap_                   the linked resources + assets, for Robolectric
#      <target>/R.txt                           the symbol table (for reference)
set -euo pipefail
target=$1
fw=/usr/share/android-framework-res/framework-res.apk

# Nothing changed since the last run: leave everything as it is (and javac with nothing to do).
stamp=$target/aar/.done
if [ -f "$stamp" ] && [ -z "$(find "$0" pom.xml src/main/AndroidManifest.xml src/main/res src/main/assets \
      "$target/aar/main" "$target/aar/test" -newer "$stamp" 2>/dev/null | head -n1)" ]; then
  echo "aapt-res.sh: up to date"
  exit 0
fi

# unzip into a directory: Info-ZIP's unzip if there, else the JDK's jar (a JVM start per archive)
if command -v unzip >/dev/null; then
  extract() { unzip -qo "$1" -d "$2"; }
else
  extract() { (cd "$2" && "${JAR:-jar}" xf "$1"); }
fi

if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "aapt-res.sh: needs Debian's aapt and android-framework-res:" \
       "apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

work=$target/aar/unpacked
gen=$target/generated-sources/r
rm -rf "$work" "$gen" "$stamp"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"

res=()   # -S <dir> for each AAR with resources
pkgs=()  # packages that get an R class

for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$work/$(basename "$aar" .aar)
    mkdir -p "$dir"
    extract "$aar" "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$classes"; fi
    done
    [ "$scope" = main ] || continue   # test AARs: classes only
    if [ -d "$dir/res" ]; then
      # aapt 1 does not know two things AGP-built AARs contain: the <id name="x"/> shorthand
      # (lifecycle 2.3, savedstate 1.1) and a format on an android: attr inside a
      # declare-styleable (constraintlayout 2.1). Rewrite both to what aapt 1 accepts.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  done
done
rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

# -S: the first directory wins a conflict, so the app's res comes first.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$fw" \
  -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  --output-text-symbols "$target" \
  -F "$target/resources.ap_"
touch "$stamp"
