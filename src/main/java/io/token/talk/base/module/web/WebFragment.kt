/*
 * Hosts a Web3View that loads the URL passed through newInstance and reports page titles to a
 * caller-supplied callback. initView reads the arguments, then installs the JavaScript bridge,
 * download handling, page client and chrome client, and only then loads the URL. Navigations are
 * routed as follows: http and https stay in the view, tokentalk links go to TokenTalkUtils, and
 * other schemes open outside through an ACTION_VIEW intent. Page permission and file chooser
 * requests are confirmed through an AlertDialog, and chosen files come back through
 * onActivityResult to the callback saved in uploadFiles.
 */
package io.token.talk.base.module.web

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.app.common.dialog.AlertDialog
import com.app.common.utils.StringUtils

import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.databinding.FragmentWebviewBinding
import io.token.talk.base.module.web.widget.Web3View
import io.token.talk.base.module.web.widget.WebAppInterface

class WebFragment : BaseFragment<FragmentWebviewBinding>() {
    /**
     * A toggle that shouldOverrideUrlLoading uses to decide which navigations are added to
     * mHistory.
     */
    private var count = 0
    /**
     * Request code that tags the file chooser launch, so onActivityResultFileChooser can pick out
     * its result.
     */
    private val CHOOSER_REQUEST = 0x33
    private var onCallbackTitle: ((title: String) -> Unit)? = null
    /**
     * Holds the URLs recorded by loadUrl and shouldOverrideUrlLoading; this class only ever
     * appends to it.
     */
    private val mHistory: MutableList<String> = ArrayList()
    private var baseUrl: String = ""
    /**
     * Pending file chooser callback. It is set when the user confirms the chooser dialog and
     * cleared once a result has been delivered.
     */
    private var uploadFiles: ValueCallback<Array<Uri>>? = null
    private var mTitle: String? = ""

    companion object {
        /**
         * The URL and title go into the arguments bundle, while the title callback is held only in
         * the instance field.
         */
        fun newInstance(url: String?, title: String?, onCallbackTitle: (title: String) -> Unit) =
            WebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putString("title", title)
                }
                this.onCallbackTitle = onCallbackTitle
            }
    }

    override fun getViewBind(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentWebviewBinding {
        return FragmentWebviewBinding.inflate(inflater, parent, false)
    }

    override fun initView() {
        super.initView()
        // Arguments must be read before setupWeb3, because WebAppInterface is built with baseUrl.
        // A missing url becomes an empty string, which loadUrl then skips.
        arguments?.run {
            this@WebFragment.baseUrl = getString("url") ?: ""
            this@WebFragment.mTitle = getString("title")
        }

        showDefaultView()

        binding.progressWeb.visibility = View.GONE
        // The clients are installed before loadUrl, so the first page load already goes through
        // them.
        setupWeb3()
        loadUrl()
    }

    override fun lazyInit() {
    }

    fun getWebView(): Web3View {
        return binding.webView
    }

    private fun setupWeb3() {
        // Exposes WebAppInterface to page scripts as window.TokenTalk, which the blob download
        // script below calls.
        binding.webView.addJavascriptInterface(
            WebAppInterface(mActivity, binding.webView, baseUrl),
            "TokenTalk"
        )

        binding.webView.setDownloadListener { url, _, _, _, _ ->
            if (url.startsWith("blob")) {
                val sb = "  var request = new XMLHttpRequest();" +
                        "        request.open('GET', '${url}', true);" +
                        "        request.setRequestHeader('Content-type', 'text/plain');" +
                        "        request.responseType = 'blob';" +
                        "        request.onload = function (e) {" +
                        "            console.log('执行测试:'+this.status);" +
                        "            if (this.status === 200) {" +
                        "                var blobFile = this.response;" +
                        "                var reader = new FileReader();" +
                        "                reader.readAsDataURL(blobFile);" +
                        "                reader.onloadend = function() {" +
                        "                var base64data = reader.result;" +
                        "                window.TokenTalk.down(base64data);" +
                        "                }" +
                        "             }" +
                        "        };" +
                        "        request.send();"
                val js = "javascript:${sb}"
                binding.webView.loadUrl(js)
            } else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }

        binding.webView.preload(object : Web3View.WebViewClientEvent {


            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // The progress bar is shown at each page start and hidden again by onProgressChanged
            // at 100.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressWeb.visibility = View.VISIBLE
            }

            // Hides the progress wheel. Non-empty titles that StringUtils.isHttpUrl accepts are
            // not passed to onCallbackTitle.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressWheel.visibility = View.GONE
                if (!TextUtils.isEmpty(view?.title)) {
                    val title = view?.title.toString()
                    if (!StringUtils.isHttpUrl(title)) {
                        onCallbackTitle?.invoke(title)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()
                // count alternates between 0 and 1, so only every second navigation reaches
                // mHistory. With count at 0, the first URL only sets count to 1; the second URL is
                // added and resets count to 0.
                if (count == 1) {
                    count = 0
                    mHistory.add(url)
                } else {
                    count++
                }
                // Returning false lets the WebView load http and https URLs itself.
                if (url.startsWith("http:") || url.startsWith("https")) {
                    return false
                } else if (!url.contains(":")) {
                    openUrl(url)
                } else {
                    // For tokentalk:open the first part is tokentalk, so TokenTalkUtils.open gets
                    // the whole URL and false is returned. For mailto:a the first part is mailto,
                    // so the URL goes to openUrl and true is returned.
                    val ss = url.split(":").toTypedArray()
                    if (ss.isNotEmpty()) {
                        if (ss.size > 1 && ss[0] == "tokentalk") {
                            TokenTalkUtils.open(url)
                            return false
                        } else {
                            openUrl(url)
                            return true
                        }
                    } else {
                        openUrl(url)
                    }
                }
                return true
            }
        })
        binding.webView.webChromeClient = webChromeClient
    }

    fun loadUrl() {
        // An empty baseUrl loads nothing. Otherwise the start URL is recorded in mHistory before
        // loading.
        if (!TextUtils.isEmpty(baseUrl)) {
            mHistory.add(baseUrl)
            binding.webView.loadUrl(baseUrl)
        }
    }

    /**
     * Opens the URL in another app with the NEW_TASK and SINGLE_TOP flags. If starting it throws,
     * for example when no app handles the scheme, baseUrl is opened through AppUtil.openBrowser
     * instead.
     */
    private fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            mActivity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.openBrowser(mActivity, baseUrl)
        }
    }

    /**
     * Every result is forwarded to the file chooser handler, which ignores any other request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultFileChooser(requestCode, resultCode, data)
    }

    private fun onActivityResultFileChooser(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without a pending uploadFiles callback, the result is dropped.
        if (requestCode == CHOOSER_REQUEST && uploadFiles != null) {
            var results: Array<Uri>? = null
            // Any result code other than RESULT_OK sends null, which the WebView treats as a
            // cancelled choice.
            if (resultCode == Activity.RESULT_OK) {
                data?.run {
                    val dataString = dataString
                    val clipData = clipData
                    // Multiple picks arrive in clipData. A non-null dataString then replaces them
                    // with a single URI, so when both are present only the dataString is sent.
                    results = if (clipData != null) {
                        Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
                    } else {
                        null
                    }
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
            }
            // uploadFiles is cleared after this single delivery, so the callback is not reused by
            // a later result.
            uploadFiles?.onReceiveValue(results)
            uploadFiles = null
        }
    }

    /**
     * Handles page load progress, permission and file chooser requests, window creation, titles
     * and console output.
     */
    private var webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // At 100 the bar is hidden; onPageStarted shows it again for the next page.
            if (newProgress == 100) {
                binding.progressWeb.visibility = View.GONE
            } else {
                binding.progressWeb.progress = newProgress
            }
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            super.onPermissionRequest(request)
            // Resource names are joined with a trailing comma: resources A and B give "A,B,"
            // inside the permissions_content_web text.
            var permissions = ""
            request?.resources?.forEach {
                permissions += it + ","
            }
            val content =
                mActivity.getString(R.string.permissions_content_web, permissions)

            // Depending on the button pressed, the request is either granted every requested
            // resource or denied.
            AlertDialog(mActivity)
                .setContent(content)
                .setBtnConfirm {
                    //授权
                    request?.grant(request.resources)
                }.setBtnCancel {
                    //拒绝
                    request?.deny()
                }.show()
        }

        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            // Every new-window request is pointed at this same WebView, so the new page loads here
            // rather than in a separate view.
            val transport: WebView.WebViewTransport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = binding.webView
            resultMsg.sendToTarget()
            return true
        }

        // Returning true tells the WebView the chooser is being handled. The callback is stored
        // only after the user confirms the dialog.
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams?,
        ): Boolean {
            val content = mActivity.getString(
                R.string.permissions_content_web,
                mActivity.getString(R.string.read_write_setting)
            )

            AlertDialog(mActivity)
                .setContent(content)
                .setBtnConfirm {
                    //授权
                    this@WebFragment.uploadFiles = filePathCallback

                    // Asks for any openable content and allows several files to be picked.
                    val i = Intent(Intent.ACTION_GET_CONTENT)
                    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    i.type = "*/*"
                    i.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*,audio/*,video/*,*/*"))
                    i.addCategory(Intent.CATEGORY_OPENABLE)

                    // Launched from the host activity with CHOOSER_REQUEST, the code that
                    // onActivityResultFileChooser checks for.
                    mActivity.startActivityForResult(
                        Intent.createChooser(i, "Image Chooser"), CHOOSER_REQUEST
                    )

                }.show()

            return true
        }

        // Every title received here is stored in mTitle and passed to the callback. Unlike
        // onPageFinished, no title is filtered out.
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            mTitle = title
            onCallbackTitle?.invoke(title)
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            //Consume console messages from the page without logging them
            return true
        }
    }
}
