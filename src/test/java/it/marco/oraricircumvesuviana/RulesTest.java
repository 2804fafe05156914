/*
 * Unit tests of parsing and fallback rules in Parser, Soluzione, Stazione and Helper, fed with
 * hand-written JSON and strings instead of server replies. They pin how partial input is treated:
 * gaps and an upper limit on departure indexes, a change that lacks its second leg, a station card
 * whose fields are read all together or not at all, and a calendar location that falls back to the
 * station name.
 */
package it.marco.oraricircumvesuviana;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import it.marco.oraricircumvesuviana.models.Partenza;
import it.marco.oraricircumvesuviana.models.Soluzione;
import it.marco.oraricircumvesuviana.models.Stazione;
import it.marco.oraricircumvesuviana.network.Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The parsing rules and error paths the jobs rest on. */
public class RulesTest extends AppTestCase {

    @Test
    public void departuresAreReadUpToTheFieldCountLessOne() {
        // The body keeps the surrounding parentheses, so the parser must accept that wrapping.
        // "fermate" has four keys, which sets the highest index read to three.
        String response = "({\"circumDriin\":[{\"fermate\":{\"indice1\":\"1--SORRENTO--08:00\","
                + "\"indice3\":\"3--NOLA\",\"indice4\":\"4--BAIANO--09:00\",\"x\":\"\"}}]})";
        ArrayList<Partenza> departures = Parser.parsePartenzeResponse(response);
        // indice2 is missing and indice4 lies past the count less one; a part without time gives N.D.
        assertEquals(2, departures.size());
        assertEquals("SORRENTO", departures.get(0).getTratta());
        assertEquals("N.D.", departures.get(1).getOrario());
        // A string holding only an index, with no "--" parts, yields null rather than a departure.
        assertNull(Partenza.fromString("1"));
    }

    @Test
    public void solutionKeepsItsFirstLegWhenTheChangeIsIncomplete() throws Exception {
        // num_cambi is 1 and a second vehicle is given, but there is no change station and no
        // second route fields.
        JSONObject json = new JSONObject("{\"id\":1,\"idsessione\":\"s\",\"codpartenza\":10,\"codarrivo\":21,"
                + "\"stazpartenza\":\"SORRENTO\",\"stazarrivo\":\"SCAFATI\",\"oraarrivo\":\"09:03\",\"orapartenza\":\"08:05\","
                + "\"durataviaggio\":\"00:58\",\"note\":\"\",\"partenza\":0,\"num_cambi\":1,\"data_prima_rich\":\"17/12/2026\","
                + "\"nummezzo1\":1505,\"notamezzo1\":\"\",\"notamezzoinevidenza1\":\"\",\"tratta1\":\"T\",\"nometratta1\":\"N\","
                + "\"cod_tratta1\":1,\"tipotratta1\":\"D\",\"nummezzo2\":3004,\"notamezzo2\":\"\",\"notamezzoinevidenza2\":\"\"}");
        Soluzione soluzione = Soluzione.fromJson(json);
        assertEquals(1, soluzione.getNumCambi());
        assertEquals(1, soluzione.getTratta1().getCod());
        assertEquals(3004, soluzione.getMezzo2().getNumMezzo());
        // The incomplete change parses without failing: the first leg and the second vehicle are
        // kept, while the change and the second route stay null.
        assertNull(soluzione.getCambio1());
        assertNull(soluzione.getTratta2());
    }

    @Test
    public void stationCardIsAllOrNothing() throws Exception {
        // This card has an id, a name and a route entry holding only id_tratta; the result has
        // every checked field unset, not the id and name filled in.
        Stazione partial = Stazione.fromSchedaStazioneJson(new JSONObject(
                "{\"id_stazione\":6,\"nome_staz\":\"X\",\"tratte\":[{\"id_tratta\":1}]}"));
        assertEquals(0, partial.getId());
        assertNull(partial.getNome());
        assertNull(partial.getTratte());

        // telefono is null and the second service has no description; neither stops the card from
        // being read.
        Stazione card = Stazione.fromSchedaStazioneJson(new JSONObject("{\"id_stazione\":6,\"telefono\":null,"
                + "\"servizi\":[{\"id_servizio\":1,\"desc_servizio\":\"Biglietteria\"},{\"id_servizio\":2}]}"));
        assertEquals(6, card.getId());
        // A null phone is shown as "-", the service without a description is dropped (one of two
        // kept), and tratte is non-null although the card has none.
        assertEquals("-", card.getTelefono());
        assertEquals(1, card.getServizi().size());
        assertEquals("Biglietteria", card.getServizi().get(0).getDescr());
        assertNotNull(card.getTratte());
    }

    @Test
    public void calendarLocationFallsBackToTheStationName() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // NOLA has a full location string in resources; VILLA REGINA has none and falls back to
        // the name with each word capitalised.
        assertEquals("Stazione Nola, Piazza Giordano Bruno, Nola",
                Helper.getCalendarEventLocation(context.getResources(), context.getPackageName(), "NOLA"));
        assertEquals("Villa Regina",
                Helper.getCalendarEventLocation(context.getResources(), context.getPackageName(), "VILLA REGINA"));
    }
}
