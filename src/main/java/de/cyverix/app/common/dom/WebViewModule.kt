package de.cyverix.app.common.dom

/**
 * Module of type "webview". It adds nothing to MeetingModule.
 */
class WebViewModule : MeetingModule()
