package de.cyverix.app.common.dom

/**
 * Module of type "leaderboard". It adds nothing to MeetingModule.
 */
class LeaderboardModule : MeetingModule()
