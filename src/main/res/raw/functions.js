function setBlocks(show) {
    var els = document.getElementsByName('hideblock');
    for (var i = 0; i < els.length; i++) els[i].style.display = show ? '' : 'none';
}
function ShowBlocks() { setBlocks(true); }
function HideBlocks() { setBlocks(false); }
function MyShowHide(head, body, notify) {
    var b = document.getElementById(body);
    if (b) b.style.display = b.style.display == 'none' ? '' : 'none';
}
function iterateHideBlocksUpdateReplacement() {}
document.addEventListener('click', function(e) {
    var cref = null, style = null;
    for (var t = e.target; t && t.getAttribute; t = t.parentNode) {
        var c = t.getAttribute('shdd-onclick');
        if (c) { new Function(c).call(t, e); return; }
        if (!cref && /^S\d+$/.test(t.className)) style = t.className;
        if (!cref && t.hasAttribute('shdd-cref')) cref = t;
    }
    if (cref && (style = style || (cref.querySelector('[class^=S]') || {}).className))
        Android.translate(cref.textContent, style);
}, false);
