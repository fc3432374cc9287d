/*
 * Turns a set of Statistics records into one request body: the constructor joins their numbers
 * with commas and passes that list to NumberCheckCommunication.createBody, storing the result. The
 * body is fixed from then on, so each call() builds a new, unexecuted OkHttp Call that POSTs the
 * same payload, and the caller chooses whether to execute or enqueue it.
 */
package com.telleza.aecphonebook.helper;

import com.telleza.aecphonebook.helper.db.Statistics;

import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class StatisticsCommunication {
    final OkHttpClient client = new OkHttpClient();
    private String body;


    public StatisticsCommunication(Set<Statistics> set) {
        createBodyString(set);
    }

    public Call call() {
        RequestBody requestBody = RequestBody.create(NumberCheckCommunication.SOAP_MEDIA_TYPE, body);

        Request request = new Request.Builder()
                .url("https://www.regulator.example/ServiceNP1/checkNumbersOperator_WS.asmx")
                .post(requestBody)
                .build();
        return client.newCall(request);
    }


    private void createBodyString(Set<Statistics> set) {
        // Comma-separated list of all numbers, without a trailing comma
        StringBuilder numbers = new StringBuilder();
        // i counts numbers already written, and the number at position size - 1 goes in without a
        // comma before the loop stops. For records A, B, C the list is "A,B,C". An empty set skips
        // the loop and passes "" on.
        int i = 0;
        for (Statistics statistics : set) {
            if (i == set.size() - 1) {
                numbers.append(statistics.getNumber());
                break;
            }
            numbers.append(statistics.getNumber() + ",");
            i++;
        }

        body = NumberCheckCommunication.createBody(numbers.toString());
    }

}
