package de.cyverix.app.common.dom

/**
 * Module of type "map". It adds nothing to MeetingModule.
 */
class MapModule : MeetingModule()
