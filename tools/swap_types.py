"""Swaps resource types 0x01 and 0x04 of package 0x7f (aapt v1's attr/anim) to R.java's numbering (anim 01, attr 04)
in resources.arsc, every binary XML of the apk, and the generated R.java."""
import re, struct, sys, zipfile

apk, rjava = sys.argv[1], sys.argv[2]
SWAP = {1: 4, 4: 1}

def fix_ref(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in SWAP:
        return (v & 0xff00ffff) | (SWAP[(v >> 16) & 0xff] << 16)
    return v

def fix_value(b, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if b[off + 3] in (1, 2, 7, 8):
        struct.pack_into('<I', b, off + 4, fix_ref(struct.unpack_from('<I', b, off + 4)[0]))

def fix_u32(b, off):
    struct.pack_into('<I', b, off, fix_ref(struct.unpack_from('<I', b, off)[0]))

def swap_pool_entries(b, pool, i, j):  # swap string i and j of a string pool by swapping their offsets
    hs = struct.unpack_from('<H', b, pool + 2)[0]
    oi, oj = pool + hs + 4 * i, pool + hs + 4 * j
    a, c = struct.unpack_from('<I', b, oi)[0], struct.unpack_from('<I', b, oj)[0]
    struct.pack_into('<I', b, oi, c); struct.pack_into('<I', b, oj, a)

def arsc(b):
    pos = struct.unpack_from('<H', b, 2)[0]
    while pos < len(b):
        typ, hs, size = struct.unpack_from('<HHI', b, pos)
        if typ == 0x0200 and struct.unpack_from('<I', b, pos + 8)[0] == 0x7f:
            package(b, pos, hs, size)
        pos += size

def package(b, start, hs, size):
    type_strings = struct.unpack_from('<I', b, start + 268)[0]
    swap_pool_entries(b, start + type_strings, 0, 3)
    pos = start + hs
    while pos < start + size:
        typ, chs, csize = struct.unpack_from('<HHI', b, pos)
        if typ in (0x0201, 0x0202) and b[pos + 8] in SWAP:
            b[pos + 8] = SWAP[b[pos + 8]]
        if typ == 0x0201:
            type_chunk(b, pos, chs)
        pos += csize

def type_chunk(b, pos, hs):
    count, entries_start = struct.unpack_from('<II', b, pos + 12)
    for i in range(count):
        off = struct.unpack_from('<I', b, pos + hs + 4 * i)[0]
        if off == 0xffffffff:
            continue
        e = pos + entries_start + off
        esize, flags = struct.unpack_from('<HH', b, e)
        if flags & 1:  # map entry: parent, count, then (name, Res_value) pairs
            fix_u32(b, e + 8)
            n = struct.unpack_from('<I', b, e + 12)[0]
            m = e + esize
            for _ in range(n):
                fix_u32(b, m)
                fix_value(b, m + 4)
                m += 12
        else:
            fix_value(b, e + esize)

def axml(b):
    pos = struct.unpack_from('<H', b, 2)[0]
    while pos < len(b):
        typ, hs, size = struct.unpack_from('<HHI', b, pos)
        if typ == 0x0180:
            for o in range(pos + hs, pos + size, 4):
                fix_u32(b, o)
        elif typ == 0x0102:
            ext = pos + hs
            astart, asize, acount = struct.unpack_from('<HHH', b, ext + 8)
            for i in range(acount):
                fix_value(b, ext + astart + i * asize + 12)
        elif typ == 0x0104:
            fix_value(b, pos + hs + 4)
        pos += size

src = zipfile.ZipFile(apk)
items = [(i, bytearray(src.read(i.filename))) for i in src.infolist()]
src.close()
with zipfile.ZipFile(apk, 'w') as out:
    for info, data in items:
        if info.filename == 'resources.arsc':
            arsc(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            axml(data)
        out.writestr(info, bytes(data))

text = open(rjava, encoding='utf-8').read()
text = re.sub(r'0x7f0([14])([0-9a-f]{4})', lambda m: '0x7f0%d%s' % (SWAP[int(m.group(1))], m.group(2)), text)
open(rjava, 'w', encoding='utf-8').write(text)
