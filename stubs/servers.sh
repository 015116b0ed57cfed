#!/usr/bin/env bash
# Stand-in servers for a local run, on localhost: an ActiveMQ broker (tcp 61616) and GreenMail as
# the SMTP server (smtp 3025; a REST API on 8080 reads what it received). Both jars come through Maven.
set -e
cd "$(dirname "$0")"
for artifact in org.apache.activemq:activemq-all:6.2.8 com.icegreen:greenmail-standalone:2.1.13; do
    mvn -q dependency:copy -Dartifact="$artifact" -DoutputDirectory=target
done
java -jar target/activemq-all-6.2.8.jar start 'broker:(tcp://localhost:61616)?persistent=false&useJmx=false' &
java -Dgreenmail.setup.test.all -jar target/greenmail-standalone-2.1.13.jar &
wait
