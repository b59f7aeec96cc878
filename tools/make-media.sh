#!/usr/bin/env bash
# Makes the media of the stub server's video platform (stubs/server Media.java serves <target>/android/media/<videoId>/):
# for each video of stubs/server/data.json, 6 s of small DASH (two video qualities + audio) and its caption files;
# a video with "drm": true is Widevine-encrypted with a ContentProtection entry (DRM-only: needs a licence to play).
set -euo pipefail
out=$1/android/media; data=$(dirname "$0")/../stubs/server/data.json
[[ -f $out/.done && $out/.done -nt $data ]] && exit 0
rm -rf "$out"; mkdir -p "$out/.clear" "$out/.drm"
kid=0123456789abcdef0123456789abcdef; key=00112233445566778899aabbccddeeff
make() { # dir, extra ffmpeg args
  local d=$1; shift
  ffmpeg -v error -y -f lavfi -i testsrc2=size=320x180:rate=25:duration=6 -f lavfi -i sine=frequency=440:duration=6 \
    -map 0:v -map 0:v -map 1:a -c:v libx264 -preset veryfast -profile:v baseline -g 50 -keyint_min 50 -sc_threshold 0 \
    -s:v:0 320x180 -b:v:0 200k -s:v:1 160x90 -b:v:1 80k -c:a aac -b:a 64k -ac 1 "$@" \
    -f dash -seg_duration 2 -adaptation_sets "id=0,streams=v id=1,streams=a" "$d/manifest.mpd"
}
make "$out/.clear"
make "$out/.drm" -format_options "encryption_scheme=cenc-aes-ctr:encryption_key=$key:encryption_kid=$kid"
python3 - "$out" "$data" "$kid" <<'EOF'
import base64, json, os, re, shutil, struct, sys
out, data, kid = sys.argv[1], sys.argv[2], bytes.fromhex(sys.argv[3])
wv = bytes.fromhex("edef8ba979d64acea3c827dcd51d21ed")
body = b"\x12\x10" + kid  # Widevine pssh data: key_id
pssh = struct.pack(">I", 32 + len(body)) + b"pssh" + b"\0\0\0\0" + wv + struct.pack(">I", len(body)) + body
cp = ('<ContentProtection schemeIdUri="urn:mpeg:dash:mp4protection:2011" value="cenc"/>'
      '<ContentProtection schemeIdUri="urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed" xmlns:cenc="urn:mpeg:cenc:2013">'
      '<cenc:pssh>%s</cenc:pssh></ContentProtection>' % base64.b64encode(pssh).decode())
mpd = os.path.join(out, ".drm", "manifest.mpd")
with open(mpd) as f: m = f.read()
with open(mpd, "w") as f: f.write(re.sub(r"(<AdaptationSet[^>]*>)", lambda g: g.group(1) + cp, m))
vtt = "WEBVTT\n\n00:00:00.500 --> 00:00:02.000\nA budget plans the money\n\n00:00:02.500 --> 00:00:04.500\nA variance compares actual spending to the plan\n"
for vid, v in json.load(open(data))["videos"].items():
    shutil.copytree(os.path.join(out, ".drm" if v.get("drm") else ".clear"), os.path.join(out, vid))
    for c in v.get("captions", []):
        open(os.path.join(out, vid, c["file"]), "w").write(vtt)
EOF
rm -rf "$out/.clear" "$out/.drm"; touch "$out/.done"
