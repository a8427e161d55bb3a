-- Rows that let the jobs be tried at once on the database stand-in (not production data):
-- accommodation objects with their passwords (OBJ00003's has expired) and the HTZ account (pbs.htz.sifra).
INSERT INTO OBJEKTI_SMJESTAJA (OBS_KORISNICKO_IME_ID, OBS_KORISNICKO_IME, OBS_NADLEZNA_PU, OBS_NADLEZNA_PP, OBS_VRSTA_OBJEKTA, OBS_NAZIV_OBJEKTA, OBS_OPCINA_SIF, OBS_MJESTO_SIF, OBS_ULICA_ID, OBS_KUCNI_BROJ, OBS_OIB_VLASNIKA, OBS_INDIKATOR_VLASNISTVA, OBS_NAZIV_VLASNIKA, OBS_ADRESA, OBS_EMAIL, OBS_TELEFON, OBS_STATUS_OBJEKTA, OBS_DATUM_UNOSA) VALUES
 (101, 'OBJ00001', '310000', '310100', '01', 'Hotel Ilica', '01333', '100001', '2000001', '10', '12345678903', 'P', 'Ilica d.o.o.', 'Ilica 10, Zagreb', 'hotel.ilica@pbs.local', '01111111', 'A', DATE '2020-01-01'),
 (102, 'OBJ00002', '320000', '320100', '02', 'Kamp Split', '04090', '100003', '2000004', '1', '23456789014', 'P', 'Kamp d.o.o.', 'Split 1', 'kamp.split@pbs.local', '02122222', 'A', DATE '2020-01-01'),
 (103, 'OBJ00003', '310000', '310200', '03', 'Apartman Samobor', '03867', '100002', '2000003', '5', '34567890125', 'F', 'Ivo Ivić', 'Samobor 5', 'apartman@pbs.local', '01333333', 'A', DATE '2020-01-01'),
 (104, 'HTZ', '396000', NULL, NULL, 'Hrvatska turistička zajednica', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'htz@pbs.local', NULL, 'A', DATE '2020-01-01');

INSERT INTO LOZINKE (LOZ_ID, LOZ_KORISNICKO_IME_ID, LOZ_LOZINKA, LOZ_DATUM_PROMJENE_LOZINKE, LOZ_DATUM_UVODENJA, LOZ_STATUS, LOZ_DATUM_UKIDANJA) VALUES
 (101, 101, 'lozinka1', DATE '2020-01-01', DATE '2020-01-01', '1', DATE '2099-12-31'),
 (102, 102, 'lozinka2', DATE '2020-01-01', DATE '2020-01-01', '1', DATE '2099-12-31'),
 (103, 103, 'lozinka3', DATE '2020-01-01', DATE '2020-01-01', '1', DATE '2021-01-01'),
 (104, 104, 'htz12345', DATE '2020-01-01', DATE '2020-01-01', '1', DATE '2099-12-31');
