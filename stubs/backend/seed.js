// Seeds the backend through the Parse REST API: one placeholder PNG per image that seed/<refCode>.json
// lists, each JSON as a file, and one AppXML row per refCode (old rows are deleted first).
const fs = require('fs');
const zlib = require('zlib');
const crypto = require('crypto');

const base = 'http://127.0.0.1:1337/parse';
const headers = { 'X-Parse-Application-Id': 'uprojector', 'X-Parse-Master-Key': process.env.MASTER_KEY || 'uprojector-local-master' };
const dir = __dirname + '/seed/';

// Solid w x h PNG; a frame (transparent inside a 6 px edge) when frame is set.
function png(w, h, [r, g, b], frame) {
    const row = Buffer.alloc(1 + w * 4);
    const raw = [];
    for (let y = 0; y < h; y++) {
        for (let x = 0; x < w; x++) {
            const edge = !frame || x < 6 || y < 6 || x >= w - 6 || y >= h - 6;
            row.set([r, g, b, edge ? 255 : 0], 1 + x * 4);
        }
        raw.push(Buffer.from(row));
    }
    const chunk = (type, data) => {
        const len = Buffer.alloc(4), crc = Buffer.alloc(4), td = Buffer.concat([Buffer.from(type), data]);
        len.writeUInt32BE(data.length);
        crc.writeUInt32BE(zlib.crc32(td));
        return Buffer.concat([len, td, crc]);
    };
    const ihdr = Buffer.alloc(13);
    ihdr.writeUInt32BE(w, 0);
    ihdr.writeUInt32BE(h, 4);
    ihdr.set([8, 6, 0, 0, 0], 8);
    return Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
        chunk('IDAT', zlib.deflateSync(Buffer.concat(raw))), chunk('IEND', Buffer.alloc(0))]);
}

function colour(i) {
    const h = (i * 137.508) % 360 / 60, f = h - Math.floor(h), v = 230, p = 80;
    const q = Math.round(v - (v - p) * f), t = Math.round(p + (v - p) * f);
    return [[v, t, p], [q, v, p], [p, v, t], [p, q, v], [t, p, v], [v, p, q]][Math.floor(h)];
}

async function call(method, path, body, type) {
    const res = await fetch(base + path, { method, body, headers: { ...headers, 'Content-Type': type || 'application/json' } });
    if (!res.ok) throw new Error(method + ' ' + path + ': ' + res.status + ' ' + await res.text());
    return res.json();
}

async function main() {
    for (let i = 0; ; i++) {
        try {
            if ((await fetch(base + '/health')).ok) break;
        } catch (e) { }
        if (i > 120) throw new Error('server did not answer');
        await new Promise((r) => setTimeout(r, 500));
    }
    const rows = fs.readdirSync(dir).filter((f) => f.endsWith('.json')).sort();
    const images = new Map();
    for (const f of rows) {
        const json = JSON.parse(fs.readFileSync(dir + f));
        for (const [key, list] of Object.entries(json)) {
            if (key === 'banner') images.set(list, [160, 40, false]);
            if (!Array.isArray(list)) continue;
            for (const item of list) {
                for (const k of ['icon', 'image', 'thumbnail', 'foreground']) {
                    if (item[k]) images.set(item[k], [64, 64, k === 'foreground' || key === 'borders']);
                }
            }
        }
    }
    let i = 0;
    for (const [name, [w, h, frame]] of [...images].sort()) {
        await call('POST', '/files/' + name, png(w, h, colour(i++), frame), 'image/png');
    }
    const old = await call('GET', '/classes/AppXML?limit=1000&keys=objectId');
    for (const o of old.results) await call('DELETE', '/classes/AppXML/' + o.objectId);
    for (const f of rows) {
        const data = fs.readFileSync(dir + f);
        const file = await call('POST', '/files/appxml_' + f, data);
        await call('POST', '/classes/AppXML', JSON.stringify({
            refCode: parseInt(f, 10),
            jsonChangeTag: crypto.createHash('sha1').update(data).digest('hex').slice(0, 8),
            jsonFile: { __type: 'File', name: file.name },
        }));
    }
    console.log('seeded ' + images.size + ' images, ' + rows.length + ' AppXML rows');
}

main().catch((e) => {
    console.error(e.message);
    process.exit(1);
});
