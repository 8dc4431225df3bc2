package de.cyverix.app.common.dom

/**
 * One sponsor entry of an event (Event.sponsorLinks). The app only counts them.
 */
class SponsorLink
