package com.ixdavan.eprivo.business.test.junit;

import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.business.network.error.EprivoException;
import com.ixdavan.eprivo.business.test.EprivoUnitTest;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;


public class EprivoContactEntryTest extends EprivoUnitTest {

	@Test
	public void setFullName() throws EprivoException {
		EprivoContactEntry contactEntry = new EprivoContactEntry();
		// single word entry
		contactEntry.setFullName("Jack", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getFullName().equals("Jack"));
		// single word entry with number
		contactEntry.setFullName("Jack1", 2L);
		assertTrue(contactEntry.getFirstName().equals("Jack1"));
		assertTrue(contactEntry.getFullName().equals("Jack1"));
		// single word entry with suffix
		contactEntry.setSuffix("(Eprivo)");
		contactEntry.setFullName("Jack1", 3L);
		assertTrue(contactEntry.getFirstName().equals("Jack1"));
		assertTrue(contactEntry.getFullName().equals("Jack1"));
		// single word entry surrounded by white spaces
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("  Jack      ", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getFullName().equals("Jack"));
		// single word entry surrounded by white spaces and suffix
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("  Jack    (Eprivo)  ", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getFullName().equals("Jack"));
		// email
		contactEntry = new EprivoContactEntry();
		// A value with an email shape gives empty first and full names instead of a single word
		// name.
		contactEntry.setFullName("Jack@email.com", 1L);
		assertTrue(contactEntry.getFirstName().equals(""));
		assertTrue(contactEntry.getFullName().equals(""));
		// two word entry
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("Jack Taylor", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getLastName().equals("Taylor"));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor"));
		// two word entry with first name and last name number
		contactEntry.setSuffix("(Eprivo)");
		contactEntry.setFullName("Jack1 Taylor1", 2L);
		assertTrue(contactEntry.getFirstName().equals("Jack1"));
		assertTrue(contactEntry.getLastName().equals("Taylor1"));
		assertTrue(contactEntry.getFullName().equals("Jack1 Taylor1"));
		// two word entry surrounded by white spaces
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("   Jack    Taylor   ", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getLastName().equals("Taylor"));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor"));
		// two word entry surrounded by white spaces and suffix
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("   Jack  (Eprivo)  Taylor   ", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getLastName().equals("Taylor"));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor"));
		// two word entry surrounded by white spaces and suffix
		contactEntry = new EprivoContactEntry();
		// "(Eprivo)" is removed wherever it appears: before, between or after the name words. Runs
		// of spaces then become single spaces in the full name.
		contactEntry.setFullName("  (Eprivo) Jack  (Eprivo)  Taylor  (Eprivo) ", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getLastName().equals("Taylor"));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor"));
		// three word full name, first name middle name and last name
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("Jack Taylor Joe", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getMiddleName().equals("Taylor"));
		assertTrue(contactEntry.getLastName().equals("Joe"));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor Joe"));
		// three word full name, first name middle name and last name with numbers
		contactEntry.setSuffix("(Eprivo)");
		contactEntry.setFullName("Jack1 Taylor1 Joe1", 2L);
		assertTrue(contactEntry.getFirstName().equals("Jack1"));
		assertTrue(contactEntry.getMiddleName().equals("Taylor1"));
		assertTrue(contactEntry.getLastName().equals("Joe1"));
		assertTrue(contactEntry.getFullName().equals("Jack1 Taylor1 Joe1"));
		// three word full name, first name middle name and last name surrounded by white spaces
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("   Jack    Taylor    Joe", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getMiddleName().equals("Taylor"));
		assertTrue(contactEntry.getLastName().equals("Joe"));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor Joe"));
		// three word full name, first name middle name and last name surrounded by white spaces and suffix
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("    (Eprivo)  Jack    (Eprivo)   Taylor    (Eprivo)   Joe", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getMiddleName().equals("Taylor"));
		assertTrue(contactEntry.getLastName().equals("Joe"));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor Joe"));
		// four word full name, first name middle name and last name with suffix
		contactEntry = new EprivoContactEntry();
		// With four words, the fourth becomes the suffix and is kept in the full name. "(Eprivo)"
		// is not treated that way.
		contactEntry.setFullName("Jack Taylor Joe Jr.", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getMiddleName().equals("Taylor"));
		assertTrue(contactEntry.getLastName().equals("Joe"));
		assertTrue(contactEntry.getSuffix().equals("Jr."));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor Joe Jr."));
		// four word full name, first name middle name and last name with suffix and numbers
		contactEntry.setSuffix("(Eprivo)");
		contactEntry.setFullName("Jack1 Taylor1 Joe1 Jr.1", 2L);
		assertTrue(contactEntry.getFirstName().equals("Jack1"));
		assertTrue(contactEntry.getMiddleName().equals("Taylor1"));
		assertTrue(contactEntry.getLastName().equals("Joe1"));
		assertTrue(contactEntry.getSuffix().equals("Jr.1"));
		assertTrue(contactEntry.getFullName().equals("Jack1 Taylor1 Joe1 Jr.1"));
		// four word full name, first name middle name and last name with suffix surrounded by white space
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("Jack    Taylor    Joe   Jr.   ", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getMiddleName().equals("Taylor"));
		assertTrue(contactEntry.getLastName().equals("Joe"));
		assertTrue(contactEntry.getSuffix().equals("Jr."));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor Joe Jr."));
		// four word full name, first name middle name and last name with suffix surrounded by white space and stop words
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("Jack  (Eprivo)   Taylor  (Eprivo)   Joe (Eprivo)   Jr.  (Eprivo)  ", 1L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getMiddleName().equals("Taylor"));
		assertTrue(contactEntry.getLastName().equals("Joe"));
		assertTrue(contactEntry.getSuffix().equals("Jr."));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor Joe Jr."));
		// multi parts name
		contactEntry = new EprivoContactEntry();
		// Past four words, words four onward are joined with single spaces into the suffix, for
		// example "Name4 Name5 Name6". The trailing space is dropped.
		contactEntry.setFullName("Name1 Name2 Name3 Name4 Name5 Name6 ", 1L);
		assertTrue(contactEntry.getFirstName().equals("Name1"));
		assertTrue(contactEntry.getMiddleName().equals("Name2"));
		assertTrue(contactEntry.getLastName().equals("Name3"));
		assertTrue(contactEntry.getSuffix().equals("Name4 Name5 Name6"));
		assertTrue(contactEntry.getFullName().equals("Name1 Name2 Name3 Name4 Name5 Name6"));
		// multi parts name with empty spaces
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("Name1 Name2 Name3 Name4 Name5 Name6 ", 1L);
		// A name that is only whitespace leaves every earlier field unchanged rather than clearing
		// it.
		contactEntry.setFullName("                 ", 2L);
		assertTrue(contactEntry.getFirstName().equals("Name1"));
		assertTrue(contactEntry.getMiddleName().equals("Name2"));
		assertTrue(contactEntry.getLastName().equals("Name3"));
		assertTrue(contactEntry.getSuffix().equals("Name4 Name5 Name6"));
		assertTrue(contactEntry.getFullName().equals("Name1 Name2 Name3 Name4 Name5 Name6"));
		// two word entry, three word entry, multi parts entries
		contactEntry = new EprivoContactEntry();
		contactEntry.setFullName("Jack Taylor Joe", 1L);
		contactEntry.setFullName("                 ", 2L);
		contactEntry.setFullName("Name1 Name2 Name3 Name4 Name5 Name6 ", 1L);
		// Calls with a lower second argument than the stored one are expected to leave the entry
		// as it was. Here 0L follows 1L, so only the final 2L call is checked.
		contactEntry.setFullName("Jack  (Eprivo)   Taylor  (Eprivo)   Joe (Eprivo)   Jr.  (Eprivo)  ", 0L);
		contactEntry.setFullName("Jack1 Taylor1 Joe1 Jr.1", 0L);
		contactEntry.setFullName("    (Eprivo)  Jack    (Eprivo)   Taylor    (Eprivo)   Joe", 0L);
		// The last 2L call must clear the middle name and suffix left by earlier longer names. The
		// result is "" for each, not null.
		contactEntry.setFullName("Jack Taylor", 2L);
		assertTrue(contactEntry.getFirstName().equals("Jack"));
		assertTrue(contactEntry.getMiddleName().equals(""));
		assertTrue(contactEntry.getLastName().equals("Taylor"));
		assertTrue(contactEntry.getSuffix().equals(""));
		assertTrue(contactEntry.getFullName().equals("Jack Taylor"));
	}

	@Test
	public void countNameParts() throws EprivoException {
		EprivoContactEntry contactEntry = new EprivoContactEntry();
		// Only non-empty arguments are counted, whatever their position. For example, first plus
		// suffix counts 2 even with middle and last empty.
		assertTrue(contactEntry.countNameParts("", "", "", "") == 0);
		assertTrue(contactEntry.countNameParts("firt", "", "", "") == 1);
		assertTrue(contactEntry.countNameParts("first", "", "last", "") == 2);
		assertTrue(contactEntry.countNameParts("first", "mid", "las", "") == 3);
		assertTrue(contactEntry.countNameParts("first", "mid", "las", "suff") == 4);
		assertTrue(contactEntry.countNameParts("first", "", "las", "suff") == 3);
		assertTrue(contactEntry.countNameParts("first", "", "", "suff") == 2);
	}


}
