package de.cyverix.app.common.dom

/**
 * Module of type "photosharing". It adds nothing to MeetingModule.
 */
class SelfieModule : MeetingModule()
