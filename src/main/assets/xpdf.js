/*
 * XPDF.PDFWriter: writes a one-page PDF from path calls and raw content-stream operators.
 * asString() returns the whole file as a string of char codes 0-255, one char a byte.
 */
var XPDF = XPDF || {};

XPDF.PDFWriter = function (width, height) {
    this.width = width;
    this.height = height;
    this.content = [];
    this.x = 0;
    this.y = 0;
};

/* PDF numbers take no exponent: three decimals are finer than any device pixel at page scale. */
XPDF.num = function (n) {
    var s = (Math.round(n * 1000) / 1000).toFixed(3);
    return s.replace(/\.?0+$/, '') || '0';
};

XPDF.PDFWriter.prototype.addRawContent = function (s) {
    this.content.push(s);
};

XPDF.PDFWriter.prototype.op = function (numbers, operator) {
    var parts = [];
    for (var i = 0; i < numbers.length; i++) {
        parts.push(XPDF.num(numbers[i]));
    }
    parts.push(operator);
    this.content.push(parts.join(' ') + '\n');
};

XPDF.PDFWriter.prototype.moveTo = function (x, y) {
    this.op([x, y], 'm');
    this.x = x;
    this.y = y;
};

XPDF.PDFWriter.prototype.lineTo = function (x, y) {
    this.op([x, y], 'l');
    this.x = x;
    this.y = y;
};

/* A PDF path has no quadratic segment: the cubic with controls 2/3 of the way to (cx, cy) equals it. */
XPDF.PDFWriter.prototype.quadraticCurveTo = function (cx, cy, x, y) {
    var c1x = this.x + 2 / 3 * (cx - this.x);
    var c1y = this.y + 2 / 3 * (cy - this.y);
    var c2x = x + 2 / 3 * (cx - x);
    var c2y = y + 2 / 3 * (cy - y);
    this.op([c1x, c1y, c2x, c2y, x, y], 'c');
    this.x = x;
    this.y = y;
};

XPDF.PDFWriter.prototype.closeAsStroke = function () {
    this.content.push('S\n');
};

XPDF.PDFWriter.prototype.closeAsFill = function () {
    this.content.push('f\n');
};

/* The font the page's text may use, as /F1: a standard one, so nothing is embedded. */
XPDF.FONT = 'Helvetica';

XPDF.PDFWriter.prototype.asString = function () {
    var stream = this.content.join('');
    var objects = [
        '<< /Type /Catalog /Pages 2 0 R >>',
        '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
        '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ' + this.width + ' ' + this.height + ']'
            + ' /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>',
        '<< /Length ' + stream.length + ' >>\nstream\n' + stream + '\nendstream',
        '<< /Type /Font /Subtype /Type1 /BaseFont /' + XPDF.FONT + ' /Encoding /WinAnsiEncoding >>'
    ];
    var out = '%PDF-1.4\n';
    var offsets = [];
    for (var i = 0; i < objects.length; i++) {
        offsets.push(out.length);
        out += (i + 1) + ' 0 obj\n' + objects[i] + '\nendobj\n';
    }
    var xref = out.length;
    out += 'xref\n0 ' + (objects.length + 1) + '\n0000000000 65535 f \n';
    for (var j = 0; j < offsets.length; j++) {
        out += ('0000000000' + offsets[j]).slice(-10) + ' 00000 n \n';
    }
    out += 'trailer\n<< /Size ' + (objects.length + 1) + ' /Root 1 0 R >>\nstartxref\n' + xref + '\n%%EOF\n';
    return out;
};
