// Backend stand-in for the app's hosted Parse backend: the real parse-server on PostgreSQL, plus the connectivity probe.
process.env.PARSE_SERVER_LOGS_FOLDER = 'null'; // log to stdout only
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

process.chdir(__dirname); // the files adapter writes under ./files
const url = 'http://127.0.0.1:1337/parse';
const server = new ParseServer({
    appId: 'uprojector',
    masterKey: process.env.MASTER_KEY || 'uprojector-local-master',
    serverURL: url,
    publicServerURL: url,
    databaseURI: process.env.DATABASE_URI || 'postgres://uprojector:uprojector@127.0.0.1:5432/uprojector',
    filesAdapter: new FSFilesAdapter({ filesSubDirectory: 'uprojector' }),
    preserveFileName: true,
    masterKeyIps: ['127.0.0.1', '::1'],
});

server.start().then(() => {
    const app = express();
    app.get('/generate_204', (req, res) => res.status(204).set('Content-Length', '0').end());
    app.use('/parse', server.app);
    app.listen(1337, '127.0.0.1', () => console.log('listening on ' + url));
}).catch((e) => {
    console.error(e);
    process.exit(1);
});
