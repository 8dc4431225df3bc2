#!/usr/bin/env bash
# Turns the AARs that Maven downloaded into things plain Maven + Robolectric can use.
# Called by exec-maven-plugin in generate-sources, from the module's base directory, after
# maven-dependency-plugin:copy-dependencies has put
#   target/android/aars/main/*.aar   (compile + runtime scope)
#   target/android/aars/all/*.aar    (every scope, test included)
# It writes:
#   target/classes/...               classes of every main AAR (classes.jar + libs/*.jar)
#   target/test-classes/...          classes of the test-only AARs (androidx.test:monitor, core, ...)
#   target/generated-sources/aapt    R.java for the app package and every library package whose code reads its R
#   target/android/app.ap_           binary resources + manifest that Robolectric loads
#                                    (named by src/test/resources/com/android/tools/test_config.properties)
set -euo pipefail

# Framework resources to link against. Debian's aapt reads the resource table inside Robolectric's
# android-all jar for API 34 (copied here by maven-dependency-plugin); it cannot read API 35's (newer
# encoding: "Entry offset ... points outside the Type's boundaries"). Debian's framework-res.apk (API 29)
# lacks android:lStar and @android:color/system_* that AndroidX/Material resources name.
FRAMEWORK_RES=${FRAMEWORK_RES:-target/android/android-framework-34.jar}
AAPT=${AAPT:-aapt}
MANIFEST=src/main/AndroidManifest.xml
SRC_RES=src/main/res
T=target/android
GEN=target/generated-sources/aapt

for f in "$FRAMEWORK_RES" "$MANIFEST"; do
  [ -e "$f" ] || { echo "android-prep: missing $f" >&2; exit 1; }
done
command -v "$AAPT" >/dev/null || { echo "android-prep: no aapt on PATH (apt-get install aapt)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: no unzip on PATH (apt-get install unzip)" >&2; exit 1; }

rm -rf "$T/x" "$GEN"
mkdir -p "$T/x" "$GEN" target/classes target/test-classes

# Unpack one AAR's classes (classes.jar and any libs/*.jar) into a class directory.
# META-INF/*.kotlin_module files are kept (kotlinc needs them to see top-level functions);
# each library's file has its own name so they do not collide.
unpack_classes() { # $1 = unpacked aar dir, $2 = class dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$2"
  done
  rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA "$2"/module-info.class
}

# Debian's aapt is aapt v1, which predates the res/navigation type ("invalid resource directory name").
# Work on a copy of the app's res: navigation graphs become xml resources, @navigation/x references become
# @xml/x, and after aapt an R.navigation class with the same ids is added to the app's R.java.
APP_RES="$T/app-res"
rm -rf "$APP_RES"; cp -r "$SRC_RES" "$APP_RES"
nav_names=()
for nd in "$APP_RES"/navigation "$APP_RES"/navigation-*; do
  [ -d "$nd" ] || continue
  xd="$APP_RES/xml${nd##*/navigation}"
  mkdir -p "$xd"
  for f in "$nd"/*.xml; do
    n=$(basename "$f" .xml)
    [ -e "$xd/$n.xml" ] && { echo "android-prep: res/xml/$n.xml clashes with res/navigation/$n.xml" >&2; exit 1; }
    mv "$f" "$xd/"; nav_names+=("$n")
  done
  rmdir "$nd"
done
if [ ${#nav_names[@]} -gt 0 ]; then
  { grep -rl --include='*.xml' '@navigation/' "$APP_RES" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fi

main_list=$(ls "$T/aars/main" 2>/dev/null | grep '\.aar$' || true)
all_list=$(ls "$T/aars/all" 2>/dev/null | grep '\.aar$' || true)

res_args=()
lib_res=()
: > "$T/r-patterns"

for a in $all_list; do
  name=${a%.aar}
  d="$T/x/$name"
  mkdir -p "$d"
  unzip -q -o "$T/aars/all/$a" -d "$d"
  if grep -qx "$a" <<<"$main_list"; then dest=target/classes; else dest=target/test-classes; fi
  unpack_classes "$d" "$dest"

  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    lib_res+=("$d/res")
  fi
  [ -n "$pkg" ] && echo "${pkg//.//}/R\$" >> "$T/r-patterns"
done

# AARs (and the app's res, on its copy) are written for aapt2: make them readable by aapt v1 (see FilterRes.java)
java "$(dirname "$0")/FilterRes.java" "$APP_RES" "${lib_res[@]}"

# aapt writes an R class for each package passed in --extra-packages (same ids as the app's R).
# A library package needs one when any library bytecode names <pkg>/R$...
extra=$(for a in $all_list; do j="$T/x/${a%.aar}/classes.jar"; if [ -f "$j" ]; then unzip -p "$j"; fi; done \
  | { grep -aoF -f "$T/r-patterns" || true; } | sed 's#/R\$$##; s#/#.#g' | sort -u | paste -sd: -)

set -x
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$T/app.ap_"
{ set +x; } 2>/dev/null
# aapt copies every styleable's documentation into every R.java (tens of MB): drop the comments
find "$GEN" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +

# Give the app's R an R.navigation class (ids of the graphs now compiled as xml resources).
if [ ${#nav_names[@]} -gt 0 ]; then
  app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
  r="$GEN/${app_pkg//.//}/R.java"
  fields=""
  for n in $(printf '%s\n' "${nav_names[@]}" | sort -u); do
    id=$(awk '/public static final class xml /{x=1} x && $0 ~ "int "n"=" {sub(/.*=/,""); sub(/;.*/,""); print; exit}' n="$n" "$r")
    fields+="        public static final int $n=$id;"$'\n'
  done
  # drop the class's last closing brace, append the nested class, close again
  sed -i '$ d' "$r"
  printf '    public static final class navigation {\n%s    }\n}\n' "$fields" >> "$r"
fi
echo "android-prep: $(ls "$T/x" | wc -l) AARs, R for: ${extra:-none} + app; resources in $T/app.ap_"
