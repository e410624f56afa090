// The page's side of the bridge, loaded by BridgeWebView after each page: window.WebViewJavascriptBridge
// with registerHandler, callHandler and send for the page, and _handleMessageFromNative for native.
// A call goes to native through WebViewJavascriptBridgeNative.callHandler(handlerName, data, callbackId);
// native answers through _handleMessageFromNative('{"responseId","responseData"}').
(function () {
    if (window.WebViewJavascriptBridge || !window.WebViewJavascriptBridgeNative) {
        return;
    }
    var messageHandlers = {};
    var responseCallbacks = {};
    var defaultHandler = null;
    var uniqueId = 1;

    function toText(data) {
        if (data === undefined || data === null) {
            return null;
        }
        return typeof data === 'string' ? data : JSON.stringify(data);
    }

    function callHandler(handlerName, data, responseCallback) {
        if (typeof data === 'function') {
            responseCallback = data;
            data = null;
        }
        var callbackId = '';
        if (responseCallback) {
            callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
        }
        window.WebViewJavascriptBridgeNative.callHandler(handlerName, toText(data), callbackId);
    }

    function _handleMessageFromNative(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var responseCallback = responseCallbacks[message.responseId];
            if (responseCallback) {
                delete responseCallbacks[message.responseId];
                responseCallback(message.responseData);
            }
            return;
        }
        var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
        if (handler) {
            handler(message.data, function () {
            });
        }
    }

    var bridge = window.WebViewJavascriptBridge = {
        init: function (messageHandler) {
            defaultHandler = messageHandler;
        },
        registerHandler: function (handlerName, handler) {
            messageHandlers[handlerName] = handler;
        },
        callHandler: callHandler,
        send: function (data, responseCallback) {
            callHandler(null, data, responseCallback);
        },
        _handleMessageFromNative: _handleMessageFromNative
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = bridge;
    document.dispatchEvent(readyEvent);
})();
