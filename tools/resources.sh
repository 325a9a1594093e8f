#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's and the AARs' resources with Debian's aapt2:
# R classes for com.branerex and each library package, and the resource APK (with the assets) that Robolectric reads.
set -euo pipefail
B=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/aar" "$B/flat" "$B/gen-r"
stamp="$B/resources.stamp"
newest=$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$B/aars" tools -newer "$stamp" 2>/dev/null | head -1 || true)
if [[ -f $stamp && -z $newest ]]; then echo "resources up to date"; exit 0; fi

unpack() { # unpack <aar> <classes dir>
  local aar=$1 out="$B/aar/$(basename "$1" .aar)"
  rm -rf "$out" && mkdir -p "$out" && unzip -qo "$aar" -d "$out"
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' -d "$2"
  done
  return 0
}
for aar in "$B"/aars/main/*.aar; do unpack "$aar" "$B/classes"; done
for aar in "$B"/aars/test/*.aar; do [[ -f $aar ]] && unpack "$aar" "$B/test-classes"; done

# Library resources first, the app's last, so that the app's values win.
overlays=() packages=()
for dir in "$B"/aar/*/; do
  [[ -f $dir/R.txt && -s $dir/R.txt ]] || continue
  name=$(basename "$dir")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1):$dir")
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    aapt2 compile --dir "$dir/res" -o "$B/flat/$name.zip"
    overlays+=(-R "$B/flat/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$B/flat/app.zip"
rm -rf "$B/gen-r"/*
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml -A src/main/assets --auto-add-overlay \
  "${overlays[@]}" -R "$B/flat/app.zip" --java "$B/gen-r" --output-text-symbols "$B/R.txt" -o "$B/resources.ap_"

# Each library package gets an R class of its own symbols, with the ids of the linked table.
python3 - "$B/R.txt" "$B/gen-r" "${packages[@]}" <<'EOF'
import os, sys
table = {}
for line in open(sys.argv[1]):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    table[(typ, name)] = (kind, value)
for entry in sys.argv[3:]:
    package, aar = entry.split(':', 1)
    types = {}
    for line in open(os.path.join(aar, 'R.txt')):
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in table:
            types.setdefault(parts[1], []).append(parts[2])
    out = os.path.join(sys.argv[2], *package.split('.'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for typ, names in sorted(types.items()):
            f.write('  public static final class %s {\n' % typ)
            for name in names:
                kind, value = table[(typ, name)]
                value = value.replace('{', '').replace('}', '').strip()
                if kind == 'int[]':
                    f.write('    public static final int[] %s = { %s };\n' % (name, value))
                else:
                    f.write('    public static final int %s = %s;\n' % (name, value))
            f.write('  }\n')
        f.write('}\n')
EOF
find "$B/gen-r" -name R.java > "$B/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$B/classes" @"$B/r-sources.txt"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$(realpath "$B/resources.ap_")
android_custom_package=com.branerex
EOF
touch "$stamp"
