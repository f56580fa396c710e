/*
 * Checks rules that need no screen: phone normalization, turning a server error body into a
 * message, picking a call's recording file, and measuring call length. The Robolectric runner
 * supplies Android classes such as Uri.
 */
package com.alderia.app

import android.net.Uri
import app.auth.ApiClient
import app.call.feedback.CallContext
import app.call.feedback.CallSession
import app.call.feedback.RecordingFinder
import app.call.feedback.RecordingMatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sim.picker.normalizePhoneNumber

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun phoneNumbersKeepTenDigitsStartingWithSixToNine() {
        // The +91, 0 and 001 prefixes all reduce to the same ten digits. A number starting with 5,
        // a short one or a blank gives null.
        assertEquals("9876543210", normalizePhoneNumber("+91 98765 43210"))
        assertEquals("9876543210", normalizePhoneNumber("09876543210"))
        assertEquals("9876543210", normalizePhoneNumber("001 9876543210"))
        assertNull(normalizePhoneNumber("5876543210"))
        assertNull(normalizePhoneNumber("98765"))
        assertNull(normalizePhoneNumber(" "))
    }

    @Test
    fun serverErrorsFallBackFromMessageToFieldErrorToStatus() {
        // With no message present, the first non-empty field error becomes the message, and the
        // empty name error is left out of the field map.
        val withFields = ApiClient.parseErrorResponse("""{"errors":{"mobile":["Bad mobile."],"name":[""]}}""", 422)
        assertEquals("Bad mobile." to mapOf("mobile" to "Bad mobile."), withFields)
        // A body that is not JSON falls back to a message built from the status code.
        assertEquals("Something went wrong (500).", ApiClient.parseErrorResponse("<html>", 500).first)
        assertEquals(
            "This company is already registered with us. Please email admin@company.example to get it activated.",
            ApiClient.parseErrorResponse("""{"message":"The Subdomain has already been taken."}""", 422).first,
        )
    }

    @Test
    fun theRecordingNamingTheNumberWinsThenTheOlderOfEquals() {
        fun rec(name: String, modified: Long) = RecordingMatch(Uri.parse("content://r/$name"), name, "audio/mp4", 2000, modified)
        val keyword = rec("call_rec.m4a", 1)
        val byNumber = rec("Call_98765-43210.m4a", 9)
        // The file naming the number wins even though it is newer, because its digits match once
        // the dash is ignored.
        assertEquals(byNumber, RecordingFinder.pickBestMatch("9876543210", listOf(keyword, byNumber)))
        val older = rec("voice_1.m4a", 2)
        // When neither file names the number, the one modified at 2 beats the one at 5.
        assertEquals(older, RecordingFinder.pickBestMatch("9876543210", listOf(rec("voice_2.m4a", 5), older)))
        assertFalse(RecordingFinder.isRecordingFile("Song.mp3", "Music/", "audio/mpeg"))
        assertTrue(RecordingFinder.isRecordingFile("+919876543210.m4a", "Audio/", "audio/mp4"))
    }

    @Test
    fun callDurationCountsFromTheConnection() {
        val session = CallSession("9876543210", "acme", 1_000, CallContext.LEAD, null, connectedAtMillis = 10_000, endedAtMillis = 73_500)
        // (73_500 − 10_000) / 1000 is 63.5, reported as 63; the start time of 1_000 plays no part.
        assertEquals(63, session.durationSeconds())
        assertEquals(0, CallSession("9876543210", "acme", 1_000, CallContext.LEAD, null).durationSeconds())
    }
}
