"""Copies a library's res/ into a folder aapt v1 accepts:
<id> tags as items, no format= on android: attrs in styleables, macros inlined, no -v30+ folders,
no android:lStar, forward @id as @+id, fraction dimens as items."""
import os, re, shutil, sys

if sys.argv[1] == '--dedupe':
    # an attr that libraries define with different formats keeps the first format; the later ones become references
    seen = {}
    for d in sys.argv[2:]:
        for f in sorted(os.listdir(os.path.join(d, 'values'))) if os.path.isdir(os.path.join(d, 'values')) else []:
            p = os.path.join(d, 'values', f)
            t = open(p, encoding='utf-8').read()
            def one(m):
                name = m.group(1) or m.group(2)
                fmt = re.search(r'format="([^"]*)"', m.group(0)).group(1)
                if seen.setdefault(name, fmt) != fmt:
                    return '<attr name="%s"/>' % name if m.group(0).endswith('/>') else '<attr name="%s">' % name
                return m.group(0)
            n = re.sub(r'<attr (?:name="(\w+)" format="[^"]*"|format="[^"]*" name="(\w+)")\s*/?>', one, t)
            if n != t:
                open(p, 'w', encoding='utf-8').write(n)
    sys.exit()
src, dst = sys.argv[1], sys.argv[2]
macros = {}
for folder in os.listdir(src):
    if folder.startswith('values'):
        for f in os.listdir(os.path.join(src, folder)):
            text = open(os.path.join(src, folder, f), encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2)

def too_new(folder):
    return any(re.fullmatch(r'v(\d+)', q) and int(q[1:]) > 29 for q in folder.split('-')[1:])

def inline(text):
    return re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)

def styleable_attrs(m):
    return re.sub(r'<attr ([^>]*name="android:[^"]+"[^>]*)>', lambda a: '<attr %s>' % re.sub(r'\s*format="[^"]*"', '', a.group(1)), m.group(0))

for folder in os.listdir(src):
    if too_new(folder):
        continue
    os.makedirs(os.path.join(dst, folder), exist_ok=True)
    for f in os.listdir(os.path.join(src, folder)):
        s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
        if not f.endswith('.xml'):
            shutil.copyfile(s, d)
            continue
        t = open(s, encoding='utf-8').read()
        t = inline(t)
        t = re.sub(r'\s*android:lStar="[^"]*"', '', t)
        if folder.startswith('values'):
            t = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', t)
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<declare-styleable[\s\S]*?</declare-styleable>', styleable_attrs, t)
            t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
            t = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', t)
            t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        else:
            t = t.replace('"@id/', '"@+id/')
        open(d, 'w', encoding='utf-8').write(t)
