"""Writes the aapt R (package com.ralronia.aegis) without comments into the generated sources, once for the SDK and once
for every library package with resources, and adds the styleable alias for the removed android:lStar."""
import os, re, sys

rjava, gen, aardir = sys.argv[1], sys.argv[2], sys.argv[3]
text = open(rjava, encoding='utf-8').read()
text = re.sub(r'/\*[\s\S]*?\*/', '', text)
text = re.sub(r'\n\s*//[^\n]*', '', text)
text = re.sub(r'\n\s*\n', '\n', text)
m = re.search(r'public static final int ColorStateListItem_lStar ?= ?(\d+);', text)
if m:
    text = text.replace(m.group(0), m.group(0) + '\n    public static final int ColorStateListItem_android_lStar = %s;' % m.group(1))
packages = {'com.ralronia.aegis'}
for lib in os.listdir(aardir):
    d = os.path.join(aardir, lib)
    rtxt = os.path.join(d, 'R.txt')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        pm = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
        packages.add(pm.group(1))
for p in packages:
    out = os.path.join(gen, *p.split('.'))
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, 'R.java'), 'w', encoding='utf-8').write(text.replace('package com.ralronia.aegis;', 'package %s;' % p, 1))
