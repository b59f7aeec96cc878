#!/usr/bin/env bash
# Makes the media of the stub server's video platform (stubs/server Media.java serves <target>/android/media/<videoId>/):
# for each video of stubs/server/data.json, 6 s of small DASH (two video qualities + audio) and its caption files;
# a video with "drm": true is CENC-protected with a Widevine ContentProtection entry: its samples are flagged encrypted
# (ffmpeg's cenc init segments; a senc box added to each fragment), so the player needs a licence to play it.
set -euo pipefail
out=$1/android/media; data=$(dirname "$0")/../stubs/server/data.json
[[ -f $out/.done && $out/.done -nt $data && $out/.done -nt $0 ]] && exit 0
rm -rf "$out"; mkdir -p "$out/.clear" "$out/.drm"
kid=0123456789abcdef0123456789abcdef
make() { # dir, extra ffmpeg args
  local d=$1; shift
  ffmpeg -v error -y -f lavfi -i testsrc2=size=320x180:rate=25:duration=6 -f lavfi -i sine=frequency=440:duration=6 \
    -map 0:v -map 0:v -map 1:a -c:v libx264 -preset veryfast -profile:v baseline -g 50 -keyint_min 50 -sc_threshold 0 \
    -s:v:0 320x180 -b:v:0 200k -s:v:1 160x90 -b:v:1 80k -c:a aac -b:a 64k -ac 1 "$@" \
    -f dash -seg_duration 2 -adaptation_sets "id=0,streams=v id=1,streams=a" "$d/manifest.mpd"
}
make "$out/.clear"
make "$out/.drm" -format_options "encryption_scheme=cenc-aes-ctr:encryption_key=00112233445566778899aabbccddeeff:encryption_kid=$kid"
python3 - "$out" "$data" $kid <<'EOF'
import base64, json, os, re, shutil, struct, sys
out, data, kid = sys.argv[1], sys.argv[2], bytes.fromhex(sys.argv[3])
wv = bytes.fromhex("edef8ba979d64acea3c827dcd51d21ed")
body = b"\x12\x10" + kid  # Widevine pssh data: key_id
pssh = struct.pack(">I", 32 + len(body)) + b"pssh" + b"\0\0\0\0" + wv + struct.pack(">I", len(body)) + body
cp = ('<ContentProtection schemeIdUri="urn:mpeg:dash:mp4protection:2011" value="cenc"/>'
      '<ContentProtection schemeIdUri="urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed" xmlns:cenc="urn:mpeg:cenc:2013">'
      '<cenc:pssh>%s</cenc:pssh></ContentProtection>' % base64.b64encode(pssh).decode())
def senc(c):  # adds a senc box (8-byte IVs, no subsamples) to the fragment's traf; fixes moof/traf/sidx sizes and trun's data offset
    c = bytearray(c); m, t, r, x = (c.find(b) - 4 for b in (b"moof", b"traf", b"trun", b"sidx"))
    n = int.from_bytes(c[r + 12:r + 16], "big"); box = struct.pack(">I4sII", 16 + 8 * n, b"senc", 0, n) + bytes(8 * n)
    if c[r + 11] & 1: c[r + 16:r + 20] = struct.pack(">i", int.from_bytes(c[r + 16:r + 20], "big", signed=True) + len(box))
    t_end = t + int.from_bytes(c[t:t + 4], "big"); c[t_end:t_end] = box
    for b in (m, t): c[b:b + 4] = struct.pack(">I", int.from_bytes(c[b:b + 4], "big") + len(box))
    if 0 <= x < m:
        ref = x + 24 + (8 if c[x + 8] == 0 else 16); c[ref:ref + 4] = struct.pack(">I", int.from_bytes(c[ref:ref + 4], "big") + len(box))
    return bytes(c)
vtt = "WEBVTT\n\n00:00:00.500 --> 00:00:02.000\nA budget plans the money\n\n00:00:02.500 --> 00:00:04.500\nA variance compares actual spending to the plan\n"
for vid, v in json.load(open(data))["videos"].items():
    d = os.path.join(out, vid)
    shutil.copytree(os.path.join(out, ".clear"), d)
    if v.get("drm"):
        for f in os.listdir(d):
            p = os.path.join(d, f)
            if f.startswith("init-"): shutil.copy(os.path.join(out, ".drm", f), p)
            if f.startswith("chunk-"):
                c = senc(open(p, "rb").read()); open(p, "wb").write(c)
        m = open(os.path.join(d, "manifest.mpd")).read()
        open(os.path.join(d, "manifest.mpd"), "w").write(re.sub(r"(<AdaptationSet[^>]*>)", lambda g: g.group(1) + cp, m))
    for c in v.get("captions", []):
        open(os.path.join(out, vid, c["file"]), "w").write(vtt)
EOF
rm -rf "$out/.clear" "$out/.drm"; touch "$out/.done"
