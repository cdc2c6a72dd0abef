/*
 * Checks that Gson turns a back-office pay-by-mail link's JSON into typed values: a text amount
 * into a long, a numeric stato into a PaymentStatus, and the creation text into a Date.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import it.evroza.xpay.Utils.BackOffice.PaymentStatus;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PaymailLinkTest {

    @Test
    public void linkReadFromJsonGivesTypedValues() throws Exception {
        PaymailLink link = new Gson().fromJson("{\"codiceTransazione\":\"T3\",\"importo\":\"1500\",\"divisa\":\"EUR\","
                + "\"dataCreazioneLink\":\"12/12/2026 10:15:30\",\"stato\":1}", PaymailLink.class);

        Calendar created = new GregorianCalendar(Locale.ITALY);
        // Clearing zeroes the milliseconds and every other field so this Date can equal the parsed
        // one.
        created.clear();
        created.set(2026, Calendar.DECEMBER, 12, 10, 15, 30);
        assertEquals("T3", link.getTransactionCode());
        assertEquals(1500L, link.getAmount());
        assertEquals(PaymentStatus.PAID, link.getStatus());
        assertEquals(created.getTime(), link.getGenerationDate());
    }
}
