"""Writes public.xml (and ids.xml) that pin the hand-written R.java's ids, for the names some res dir defines.
aapt v1 needs attr as type 0x01: attr is pinned at 0x7f01.... and anim at 0x7f04....; swap_types.py swaps them back."""
import os, re, sys

rjava, out, unpinned_out, resdirs = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
FILE_TYPES = {'layout', 'drawable', 'anim', 'menu', 'raw', 'xml', 'mipmap', 'font', 'color', 'animator', 'interpolator'}
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'bool': 'bool',
              'integer': 'integer', 'plurals': 'plurals', 'fraction': 'fraction', 'drawable': 'drawable'}
defined = {}  # (type, name with _) -> real name
for rd in resdirs:
    for folder in os.listdir(rd):
        kind = folder.split('-')[0]
        path = os.path.join(rd, folder)
        if kind in FILE_TYPES:
            for f in os.listdir(path):
                n = f.split('.')[0]
                defined[(kind, n)] = n
        if kind == 'values':
            for f in os.listdir(path):
                t = open(os.path.join(path, f), encoding='utf-8').read()
                for m in re.finditer(r'<([\w-]+)\s+name="([^"]+)"[^>]*?(?:type="(\w+)")?[^>]*>', t):
                    tag, name = m.group(1), m.group(2)
                    typ = VALUE_TAGS.get(tag)
                    if tag == 'item':
                        tm = re.search(r'type="(\w+)"', m.group(0))
                        typ = tm.group(1) if tm else None
                    if typ and not name.startswith('android:'):
                        defined[(typ, name.replace('.', '_'))] = name

pub, ids, unpinned, cls = [], [], [], None
for line in open(rjava, encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m:
        cls = m.group(1)
        continue
    m = re.search(r'public static int (\w+) = (-?\d+);', line)
    if not m or cls == 'styleable':
        continue
    name, value = m.group(1), int(m.group(2)) & 0xffffffff
    if cls == 'id':
        defined[('id', name)] = name
        ids.append('  <item type="id" name="%s"/>' % name)
    real = defined.get((cls, name))
    if real is None:
        unpinned.append('%s/%s' % (cls, name))
        continue
    t = (value >> 16) & 0xff
    if cls in ('attr', 'anim'):
        t = {0x04: 0x01, 0x01: 0x04}[t]
    pub.append('  <public type="%s" name="%s" id="0x%08x"/>' % (cls, real, (value & 0xff00ffff) | (t << 16)))

os.makedirs(os.path.join(out, 'values'), exist_ok=True)
for fname, rows in (('public.xml', pub), ('ids.xml', ids)):
    new = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(rows)
    p = os.path.join(out, 'values', fname)
    if not os.path.exists(p) or open(p).read() != new:
        open(p, 'w').write(new)
open(unpinned_out, 'w').write('\n'.join(unpinned) + '\n')
