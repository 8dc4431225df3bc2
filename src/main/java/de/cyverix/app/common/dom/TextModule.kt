package de.cyverix.app.common.dom

/**
 * Module of type "text". It adds nothing to MeetingModule.
 */
class TextModule : MeetingModule()
