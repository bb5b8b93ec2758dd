#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, links the app's and their resources with Debian's aapt,
# and writes R for the app and for each library. Called by pom.xml in generate-sources.
# Usage: build/resources.sh <basedir> <target dir>
set -euo pipefail
base=$1; target=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
rm -rf "$gen" "$target/aar"; mkdir -p "$gen" "$target/aar" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  dir=$target/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  case "$aar" in */test-aars/*) out=$target/test-libs;; *) out=$target/classes;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  # The support library's resources clash with androidx.core's: only its classes are used.
  case "$aar" in */support-compat-*|*/recyclerview-v7-*|*/test-aars/*) continue;; esac
  if [ -d "$dir/res" ]; then
    # aapt v1 does not read some aapt2 syntax.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">[0-9.]+%</dimen>##g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/app.ap_" --output-text-symbols "$target"

# Each library's R holds the names of its own R.txt with the values the app was linked with.
for txt in "$target"/aar/*/R.txt; do
  dir=$(dirname "$txt")
  [ -s "$txt" ] && [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$pkg" = music.chineserelaxing ] && continue
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; kind[k] = $1; next }
    { k = $2 " " $3
      if ((k in val) && !(k in seen)) { seen[k] = 1; body[$2] = body[$2] "    public static final " kind[k] " " $3 " = " val[k] ";\n" } }
    END { print "package " pkg ";\npublic final class R {"
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' "$target/R.txt" "$txt" > "$gen/${pkg//.//}/R.java"
done

echo "android_resource_apk=$target/app.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
