/* The page side of the app's web bridge (loaded by BridgeUtil.webViewLoadLocalJs into CloudWebView pages). */
(function () {
    if (window.mCloudJSBridge) { return; }
    var frame; var queue = []; var handlers = {}; var callbacks = {}; var uid = 1; var defaultHandler;
    function ensureFrame() { if (!frame) { frame = document.createElement('iframe'); frame.style.display = 'none'; document.documentElement.appendChild(frame); } }
    function doSend(message, callback) {
        if (callback) { var id = 'cb_' + (uid++) + '_' + new Date().getTime(); callbacks[id] = callback; message.callbackId = id; }
        queue.push(message); ensureFrame(); frame.src = 'mc20150906://__QUEUE_MESSAGE__/';
    }
    function send(data, callback) { doSend({ data: data }, callback); }
    function registerHandler(name, handler) { handlers[name] = handler; }
    function callHandler(name, data, callback) { doSend({ handlerName: name, data: data }, callback); }
    function _fetchQueue() { var s = JSON.stringify(queue); queue = []; ensureFrame(); frame.src = 'mc20150906://return/_fetchQueue/' + encodeURIComponent(s); }
    function _handleMessageFromNative(json) {
        var m = JSON.parse(json);
        if (m.responseId) { var f = callbacks[m.responseId]; if (f) { f(m.responseData); delete callbacks[m.responseId]; } return; }
        var respond;
        if (m.callbackId) { var cid = m.callbackId; respond = function (d) { doSend({ responseId: cid, responseData: d }); }; }
        var h = m.handlerName ? handlers[m.handlerName] : defaultHandler;
        if (h) { h(m.data, respond); }
    }
    window.mCloudJSBridge = { init: function (h) { defaultHandler = h; }, send: send, registerHandler: registerHandler,
        callHandler: callHandler, _fetchQueue: _fetchQueue, _handleMessageFromNative: _handleMessageFromNative };
    var e = document.createEvent('Events'); e.initEvent('mCloudJSBridgeReady'); document.dispatchEvent(e);
})();
