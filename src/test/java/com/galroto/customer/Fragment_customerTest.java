/*
 * Checks the customers tab's grouping. The tv_group column holds a letter only on the first row of
 * each initial and null on the rows after it in the same group. The test asserts that the non-null
 * headers are sorted and include the expected letters. It uses row indexes from the tv_name column
 * to check one customer's group and phone, two same-initial customers' adjacency, and order across
 * groups.
 */
package com.galroto.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galroto.AppTestCase;
import com.galroto.shop.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fragment_customerTest extends AppTestCase {

	@Test
	public void customersTabGroupsTheShopsCustomersByInitialInOrder() throws Exception {
		ListView list = AppScreens.customersTab(AppScreens.openMain());
		List<String> groups = AppScreens.column(list, R.id.tv_group);
		List<String> names = AppScreens.column(list, R.id.tv_name);
		// Each initial heads its group once, in order (other tests may have added customers).
		List<String> headers = new ArrayList<String>(groups);
		// Removing a singleton null drops every null entry, leaving only the header rows.
		headers.removeAll(Collections.singleton(null));
		assertTrue(headers.containsAll(Arrays.asList("C", "L", "S", "W", "Z")));
		List<String> sorted = new ArrayList<String>(headers);
		Collections.sort(sorted);
		// Equality with a sorted copy proves the headers already appear in ascending order.
		assertEquals(sorted, headers);
		assertEquals("C", groups.get(names.indexOf("陈静")));
		assertEquals("13900000003", AppScreens.column(list, R.id.tv_phone).get(names.indexOf("陈静")));
		// The two customers sharing "L" must sit on adjacent rows. Only the upper row carries the
		// header, and the lower row's group is null.
		int li = names.indexOf("李婷"), liu = names.indexOf("刘洋");
		assertEquals(1, Math.abs(li - liu));
		assertEquals("L", groups.get(Math.min(li, liu)));
		assertNull(groups.get(Math.max(li, liu)));
		assertTrue(names.indexOf("赵敏") > names.indexOf("王芳"));
	}
}
