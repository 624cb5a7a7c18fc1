/*
 * Turns a WebView into a page host that carries a wallet provider script. The settings are fixed
 * in init, but nothing is injected until preload installs the client, so preload has to run before
 * the first URL loads. On each page start and finish, the script template is filled with a JSON
 * config built from the cached wallet and the selected chain. The script's own guard keeps a
 * second run in the same window from replacing the provider or its pending requests. So after a
 * chain switch only reLoadChains, which swaps the config in place, reaches a page already carrying
 * the provider.
 */
package io.token.talk.base.module.web.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.fastjson.JSON

import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.TokenTalkUtils

/**
 * The DApp browser's WebView. Every page gets a wallet provider: window.ethereum (EIP-1193) and
 * window.solana, both kept in window.trustwallet. Account, signing, transaction and chain-switch
 * requests go to the app through the "TokenTalk" JavaScript interface (WebAppInterface) as
 * {id, network, name, object}; the app answers with trustwallet.<network>.sendResponse(id, result)
 * or sendError(id, message). Other Ethereum JSON-RPC calls go straight to the selected chain's RPC
 * URL.
 */
@SuppressLint("SetJavaScriptEnabled")
class Web3View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {

    /**
     * The page events a screen follows; each defaults to doing nothing (shouldOverrideUrlLoading
     * to letting the WebView load the URL).
     */
    interface WebViewClientEvent {
        fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

        fun onPageFinished(view: WebView?, url: String?) {}

        fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false

        /**
         * Android calls this for responses with an HTTP error status, which may belong to a
         * subresource rather than the page itself.
         */
        fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
        }
    }

    init {
        // Without JavaScript neither the injected provider nor the page's calls to the app can
        // run.
        settings.javaScriptEnabled = true
        // Pages that keep their session in localStorage need DOM storage on.
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // With multiple windows supported, a page's request for a new window goes to the chrome
        // client's onCreateWindow instead of loading in this view.
        settings.setSupportMultipleWindows(true)
        // An https page may load some plain http content, such as images, while other kinds stay
        // blocked.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Together with loadWithOverviewMode, a page without a viewport meta tag is laid out at
        // desktop width and zoomed out to fit the view.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
    }

    /**
     * Sets the client that injects the provider into each page and passes the page events on.
     */
    fun preload(event: WebViewClientEvent) {
        // Replaces any client set before, so calling preload twice keeps only the last event.
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Injected at start so a page's early scripts can find window.ethereum; if the
                // window still has the provider, the run at finish returns at once.
                injectProvider()
                event.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Pages that replaced the window object while loading get the provider again.
                injectProvider()
                event.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return event.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                event.onReceivedHttpError(view, request, errorResponse)
            }
        }
    }

    /**
     * Points the page's provider at chainId (and that chain's RPC URL) and tells the page through
     * its "chainChanged" event.
     */
    fun reLoadChains(chainId: Long) {
        // The window.trustwallet check makes this a no-op on a page without the provider instead
        // of a script error. setConfig replaces the whole config, so the addresses and RPC URL
        // change too; for chainId 56 the page then reads chainId "0x38" and networkVersion "56".
        evaluateJavascript("window.trustwallet && window.trustwallet.ethereum.setConfig(${config(chainId)});") {}
    }

    private fun injectProvider() {
        // The chain is read from the stored selection on every injection, not from the last
        // reLoadChains call.
        evaluateJavascript(PROVIDER.replace("__CONFIG__", config(TokenTalkUtils.getChainId()))) {}
    }

    private fun config(chainId: Long): String {
        // With no cached wallet, both addresses go out as null; eth_requestAccounts is still
        // passed to the app.
        val wallet = AppCacheManager.get().getWallet()
        // rpcUrl is null when the repository has no such chain; every call that falls through to
        // rpc then rejects with "No RPC for chain" plus the id.
        val config = linkedMapOf<String, Any?>(
            "address" to wallet?.address,
            "solAddress" to wallet?.solAddress,
            "chainId" to chainId,
            "rpcUrl" to ChainsRepository.get().getChainById(chainId)?.rpc_url,
        )
        // The JSON text is pasted directly into the script source as an object literal in place of
        // __CONFIG__.
        return JSON.toJSONString(config)
    }

    companion object {
        /**
         * One seq counter numbers both the app requests and the RPC bodies, so ids never repeat
         * within a page. An answer for an id that is not pending is ignored, and the string "null"
         * resolves as null. Every sendError rejects with code 4001 whatever the cause. toHex sends
         * UTF-8 bytes, so "hi" becomes "0x6869". eth_accounts answers only from selectedAddress,
         * which stays empty until eth_requestAccounts resolves or setAddress runs. solana reuses
         * ethereum's on and removeListener, so both share one listener table: a "connect" handler
         * added through either one fires for both.
         */
        private val PROVIDER = """
(function () {
  if (window.trustwallet) return;
  var config = __CONFIG__;
  var seq = 1, pending = {}, listeners = {};
  function emit(event, data) {
    (listeners[event] || []).forEach(function (f) { try { f(data); } catch (e) {} });
  }
  function post(network, name, object) {
    return new Promise(function (resolve, reject) {
      var id = seq++;
      pending[id] = { resolve: resolve, reject: reject };
      window.TokenTalk.postMessage(JSON.stringify({ id: id, network: network, name: name, object: object }));
    });
  }
  function sendResponse(id, result) {
    var p = pending[id]; if (!p) return; delete pending[id];
    p.resolve(result === "null" ? null : result);
  }
  function sendError(id, message) {
    var p = pending[id]; if (!p) return; delete pending[id];
    var error = new Error(message); error.code = 4001; p.reject(error);
  }
  function toHex(text) {
    var bytes = new TextEncoder().encode(text), hex = "0x";
    for (var i = 0; i < bytes.length; i++) hex += ("0" + bytes[i].toString(16)).slice(-2);
    return hex;
  }
  function hexChain(id) { return "0x" + Number(id).toString(16); }
  function rpc(method, params) {
    if (!config.rpcUrl) return Promise.reject(new Error("No RPC for chain " + config.chainId));
    return fetch(config.rpcUrl, { method: "POST", headers: { "Content-Type": "application/json" },
      body: JSON.stringify({ jsonrpc: "2.0", id: seq++, method: method, params: params || [] }) })
      .then(function (r) { return r.json(); })
      .then(function (j) { if (j.error) throw new Error(j.error.message); return j.result; });
  }
  var ethereum = {
    isMetaMask: true, isTrust: true,
    chainId: hexChain(config.chainId), networkVersion: String(config.chainId), selectedAddress: null,
    isConnected: function () { return true; },
    request: function (args) {
      var p = args.params || [];
      switch (args.method) {
        case "eth_requestAccounts":
          return post("ethereum", "eth_requestAccounts", {}).then(function (accounts) {
            ethereum.selectedAddress = accounts[0];
            emit("accountsChanged", accounts);
            return accounts;
          });
        case "eth_accounts":
          return Promise.resolve(ethereum.selectedAddress ? [ethereum.selectedAddress] : []);
        case "eth_chainId": return Promise.resolve(ethereum.chainId);
        case "net_version": return Promise.resolve(ethereum.networkVersion);
        case "wallet_requestPermissions": return post("ethereum", "wallet_requestPermissions", p);
        case "personal_sign": return post("ethereum", "signPersonalMessage", { data: p[0] });
        case "eth_sign": return post("ethereum", "signMessage", { data: p[1] });
        case "eth_signTypedData_v4":
          return post("ethereum", "signTypedMessage", { raw: p[1], data: toHex(p[1]), version: "V4" });
        case "eth_signTypedData":
        case "eth_signTypedData_v3":
          var raw = typeof p[1] === "string" ? p[1] : JSON.stringify(p[1]);
          return post("ethereum", "signTypedMessage", { raw: raw, data: toHex(raw), version: "V3" });
        case "eth_sendTransaction": return post("ethereum", "signTransaction", p[0]);
        case "wallet_switchEthereumChain":
          return post("ethereum", "switchEthereumChain", { chainId: p[0].chainId });
        default: return rpc(args.method, p);
      }
    },
    enable: function () { return ethereum.request({ method: "eth_requestAccounts" }); },
    send: function (method, params) { return ethereum.request({ method: method, params: params }); },
    on: function (event, f) { (listeners[event] = listeners[event] || []).push(f); return ethereum; },
    removeListener: function (event, f) {
      listeners[event] = (listeners[event] || []).filter(function (x) { return x !== f; }); return ethereum;
    },
    setAddress: function (address) { ethereum.selectedAddress = address; },
    setConfig: function (c) {
      config = c;
      ethereum.chainId = hexChain(c.chainId); ethereum.networkVersion = String(c.chainId);
      emit("chainChanged", ethereum.chainId);
    },
    sendResponse: sendResponse, sendError: sendError
  };
  var solana = {
    isPhantom: true, isConnected: false, publicKey: null,
    connect: function () {
      return post("solana", "requestAccounts", {}).then(function (accounts) {
        solana.setAddress(accounts[0]); emit("connect", solana.publicKey);
        return { publicKey: solana.publicKey };
      });
    },
    disconnect: function () { solana.isConnected = false; solana.publicKey = null; emit("disconnect"); return Promise.resolve(); },
    signMessage: function (message) {
      var bytes = typeof message === "string" ? new TextEncoder().encode(message) : message, hex = "0x";
      for (var i = 0; i < bytes.length; i++) hex += ("0" + bytes[i].toString(16)).slice(-2);
      return post("solana", "signMessage", { data: hex }).then(function (signature) { return { signature: signature }; });
    },
    signRawTransaction: function (base64) { return post("solana", "signRawTransaction", { raw: base64 }); },
    on: ethereum.on, removeListener: ethereum.removeListener,
    setAddress: function (address) {
      solana.isConnected = true;
      solana.publicKey = { toString: function () { return address; }, toBase58: function () { return address; } };
    },
    sendResponse: sendResponse, sendError: sendError
  };
  window.trustwallet = { ethereum: ethereum, solana: solana };
  window.ethereum = ethereum;
  window.solana = solana;
  window.dispatchEvent(new Event("ethereum#initialized"));
})();
""".trimIndent()
    }
}
