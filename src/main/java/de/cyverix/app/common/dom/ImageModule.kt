package de.cyverix.app.common.dom

/**
 * Module of type "image". It adds nothing to MeetingModule.
 */
class ImageModule : MeetingModule()
