# Run by Maven: the AARs' classes, R and resources.ap_.
set -e
command -v aapt >/dev/null || { apt-get update -q; apt-get install -yq aapt android-framework-res; }
cd target
res= pk=com.chat.base
for a in dependency/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && res="$res -S $d/res" && pk=$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -J r \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pk -F resources.ap_
javac -d classes $(find r -name R.java)
